/*
 * Carries one int type with no getter; the constructor accepts any int, not only LOGIN or
 * LOGINOUT.
 */
package com.sina.book.engine.entity.eventbusbean;

/**
 * 登录状态变化
 */
public class EBLoginStuteEvent {
    public static final int LOGIN = 1;
    public static final int LOGINOUT = 2;

    private int type;

    public EBLoginStuteEvent(int type) {
        this.type = type;
    }
}
