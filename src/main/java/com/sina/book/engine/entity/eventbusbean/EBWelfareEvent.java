/*
 * Immutable event of five values fixed by the constructor and read through getters. code is an
 * int, while the other four are Strings; nothing here validates any of them.
 */
package com.sina.book.engine.entity.eventbusbean;

/**
 * 福利领取结果：code 1 为领到、2 为没有；type "1" 为阅读福利、"2" 为书架福利；extra 为剩余时间文字
 */
public class EBWelfareEvent {
    private int code;
    /**
     * Compare with "1".equals(type), not ==, since two equal strings need not be the same object.
     */
    private String type;
    private String title;
    private String cover;
    private String extra;

    public EBWelfareEvent(int code, String type, String title, String cover, String extra) {
        this.code = code;
        this.type = type;
        this.title = title;
        this.cover = cover;
        this.extra = extra;
    }

    public int getCode() {
        return code;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getCover() {
        return cover;
    }

    public String getExtra() {
        return extra;
    }
}
