package com.sina.book.useraction.newactionlog.sender;

import com.sina.book.database.BookRepository;
import com.sina.book.engine.entity.user.Event;
import com.sina.book.useraction.newactionlog.uploginfo.BaseUpLogInfo;
import com.sina.book.useraction.newactionlog.uploginfo.UpLogEventInfo;

/**
 * 事件先经 processor 处理后存入数据库，等待 flush 时统一上报
 */
public class ProcessingEventSource extends LogSender {

    private EventProcessor processor;

    public void setProcessor(EventProcessor processor) {
        this.processor = processor;
    }

    @Override
    public void sendInfo(BaseUpLogInfo info) {
        if (!(info instanceof UpLogEventInfo)) {
            return;
        }
        synchronized (LogSender.class) {
            Event event = processor != null ? processor.process((UpLogEventInfo) info)
                    : ((UpLogEventInfo) info).getDatas();
            if (event != null) {
                event.setUpLoadType(Event.NEW);
                BookRepository.saveEvent(event);
            }
        }
    }
}
