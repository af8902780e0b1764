/*
 * Message object whose int msg is the only required value; the short constructor leaves bookid,
 * num, type and the progress listener null, so receivers must check them. The fields are private
 * and there are no setters, so every value is fixed once the object is built.
 */
package com.sina.book.engine.entity.eventbusbean;

import com.sina.book.callback.ProgressListener;

/**
 * eventbus
 *
 */
public class EventBusEvent {

    private int msg;

    private String bookid;

    private String num;

    private String type;

    private ProgressListener scheduleListener;

    public EventBusEvent(int msg) {
        this.msg = msg;
    }

    public EventBusEvent(int msg, String bookid, String num, String type, ProgressListener scheduleListener) {
        this.msg = msg;
        this.bookid = bookid;
        this.num = num;
        this.type = type;
        this.scheduleListener = scheduleListener;
    }


    public int getMsg() {
        return msg;
    }

    public String getBookid() {
        return bookid;
    }

    public String getNum() {
        return num;
    }

    public String getType() {
        return type;
    }

    public ProgressListener getScheduleListener() {
        return scheduleListener;
    }
}
