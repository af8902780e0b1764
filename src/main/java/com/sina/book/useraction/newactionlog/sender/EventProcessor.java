/*
 * Single hook that turns an upload event info into the Event to store.
 */
package com.sina.book.useraction.newactionlog.sender;

import com.sina.book.engine.entity.user.Event;
import com.sina.book.useraction.newactionlog.uploginfo.UpLogEventInfo;

/**
 * 事件入库前的处理（如与未发送的同 key 事件合并计数）
 */
public interface EventProcessor {
    Event process(UpLogEventInfo origin);
}
