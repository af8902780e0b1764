/*
 * Immutable event carrying an int code; nothing here defines its values.
 */
package com.sina.book.engine.entity.eventbusbean;

/**
 * 支付结果
 */
public class EBPayStatus {
    private int code;

    public EBPayStatus(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
