/*
 * Immutable event carrying the edited title and subtitle strings, fixed at construction and read
 * through getters.
 */
package com.sina.book.engine.entity.eventbusbean.booklist;

/**
 * 书单标题、简介已重新编辑
 */
public class EBBooklistReeditBean {
    private String title;
    private String subtitle;

    public EBBooklistReeditBean(String title, String subtitle) {
        this.title = title;
        this.subtitle = subtitle;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }
}
