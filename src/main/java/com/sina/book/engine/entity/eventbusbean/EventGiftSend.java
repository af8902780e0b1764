/*
 * Immutable event carrying one int type, fixed by the constructor and read by getType.
 */
package com.sina.book.engine.entity.eventbusbean;

/**
 * 送礼或投票完成
 */
public class EventGiftSend {
    private int type;

    public EventGiftSend(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
