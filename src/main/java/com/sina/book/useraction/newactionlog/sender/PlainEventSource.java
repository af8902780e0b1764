package com.sina.book.useraction.newactionlog.sender;

import com.sina.book.database.BookRepository;
import com.sina.book.engine.entity.user.Event;
import com.sina.book.useraction.newactionlog.uploginfo.BaseUpLogInfo;
import com.sina.book.useraction.newactionlog.uploginfo.UpLogEventInfo;

import java.util.List;

/**
 * 上报数据库中新建和上次发送失败的事件：发送中标记为 UPLOAD，成功后删除，失败标记为 FAIL
 */
public class PlainEventSource extends LogSender {

    @Override
    public void sendInfo(BaseUpLogInfo info) {
        if (!(info instanceof UpLogEventInfo)) {
            return;
        }
        UpLogEventInfo eventInfo = (UpLogEventInfo) info;
        List<Event> events;
        synchronized (LogSender.class) {
            if (eventInfo.getDatas() != null) {
                eventInfo.getDatas().setUpLoadType(Event.NEW);
                BookRepository.saveEvent(eventInfo.getDatas());
            }
            events = BookRepository.getFailedOrNewEvents();
            if (events == null || events.isEmpty()) {
                return;
            }
            markEvents(events, Event.UPLOAD);
        }
        eventInfo.setEvents(events);
        boolean success = upload(eventInfo);
        synchronized (LogSender.class) {
            if (success) {
                BookRepository.removeEvents(events);
            } else {
                markEvents(events, Event.FAIL);
            }
        }
    }

    private void markEvents(List<Event> events, int upLoadType) {
        for (Event event : events) {
            event.setUpLoadType(upLoadType);
            BookRepository.saveEvent(event);
        }
    }
}
