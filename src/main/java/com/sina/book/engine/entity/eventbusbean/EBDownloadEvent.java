/*
 * Event object carrying an int code, a book id string and a payload of any type T, so one class
 * can carry download messages whose extra data differs in type. All three fields can be replaced
 * after construction.
 */
package com.sina.book.engine.entity.eventbusbean;

/**
 * 下载相关的事件处理Bean
 *
 */
public class EBDownloadEvent<T> {
    int code;
    String bid;
    T extre;

    public EBDownloadEvent(int code, String bid, T extre) {
        this.code = code;
        this.bid = bid;
        this.extre = extre;
    }

    public String getBid() {
        return bid;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public T getExtre() {
        return extre;
    }

    public void setExtre(T extre) {
        this.extre = extre;
    }
}
