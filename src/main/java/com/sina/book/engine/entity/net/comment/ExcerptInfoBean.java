/*
 * A parsed holder of two strings with getters only. Each string is null when its key is missing.
 */
package com.sina.book.engine.entity.net.comment;

/**
 * 评论所摘的书摘：标题与封面
 */
public class ExcerptInfoBean {
    private String title;
    private String cover;

    public String getTitle() {
        return title;
    }

    public String getCover() {
        return cover;
    }
}
