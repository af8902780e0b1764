package com.sina.book.engine.entity.eventbusbean;

/**
 * 包月购买成功，code 为包月 id
 */
public class EBMonthPack {
    private String code;

    public EBMonthPack(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
