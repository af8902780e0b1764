/*
 * Plain bean for one choosable item, filled by setters; the ticket flag decides how count is read.
 */
package com.sina.book.engine.entity.custom.user;

/**
 * 送礼弹窗里的一项：推荐票（ticket 为 true）或礼物；count 为票数或礼物价格
 */
public class TicketOrGift {
    private String id;
    private String title;
    /**
     * An int, so an unset count reads 0.
     */
    private int count;
    private String cover_url;
    /**
     * Defaults to false, so an item whose setTicket was never called counts as a gift.
     */
    private boolean ticket;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getCover_url() {
        return cover_url;
    }

    public void setCover_url(String cover_url) {
        this.cover_url = cover_url;
    }

    public boolean isTicket() {
        return ticket;
    }

    public void setTicket(boolean ticket) {
        this.ticket = ticket;
    }
}
