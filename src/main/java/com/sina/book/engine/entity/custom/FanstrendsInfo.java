/*
 * Plain bean with three String fields set and read through accessors; it has no logic.
 */
package com.sina.book.engine.entity.custom;

/**
 * 一条粉丝动态：昵称、送出数量、礼物图标
 */
public class FanstrendsInfo {
    private String nick;
    /**
     * A String, not a number, so any arithmetic requires parsing first.
     */
    private String count;
    private String cover;

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }
}
