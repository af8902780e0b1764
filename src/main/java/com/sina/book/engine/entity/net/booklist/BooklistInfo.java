/*
 * Book-list summary shared by the detail, mine, collect and store responses. It implements
 * Serializable, so it can be passed as a whole object.
 */
package com.sina.book.engine.entity.net.booklist;

import java.io.Serializable;

/**
 * 书单；is_like 为 "1" 已收藏、"2" 未收藏
 */
public class BooklistInfo implements Serializable {
    private String id;
    private String title;
    private String intro;
    private String is_like;
    private int like_num;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getIntro() {
        return intro;
    }

    public String getIs_like() {
        return is_like;
    }

    /**
     * These setters let the is_like state and the like count be changed in place after parsing.
     */
    public void setIs_like(String is_like) {
        this.is_like = is_like;
    }

    public int getLike_num() {
        return like_num;
    }

    public void setLike_num(int like_num) {
        this.like_num = like_num;
    }
}
