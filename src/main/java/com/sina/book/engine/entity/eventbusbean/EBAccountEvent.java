/*
 * Carries only an int code, which has no getter, so subscribers can use the event type alone.
 */
package com.sina.book.engine.entity.eventbusbean;

/**
 * 账户信息（余额、积分等）已更新
 */
public class EBAccountEvent {
    private int code;

    public EBAccountEvent(int code) {
        this.code = code;
    }
}
