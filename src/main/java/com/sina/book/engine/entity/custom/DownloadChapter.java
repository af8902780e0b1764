/*
 * Represents one chapter of a batch download response, adding book, chapter and content fields to
 * Common. It has getters only and no constructor beyond the default, so its fields are filled only
 * by code that writes private fields directly.
 */
package com.sina.book.engine.entity.custom;

import com.sina.book.engine.entity.net.Common;

/**
 * 批量下载接口返回数组里的一章；status.code 为 1000 表示成功
 */
public class DownloadChapter extends Common {
    private String book_id;
    private String chapter_id;
    private String chapter_name;
    /**
     * A boolean here, whereas Chapter and ChapterSingle keep the VIP flag as a String.
     */
    private boolean is_vip;
    private int s_num;
    private String content;

    public String getBook_id() {
        return book_id;
    }

    public String getChapter_id() {
        return chapter_id;
    }

    public String getChapter_name() {
        return chapter_name;
    }

    public boolean isIs_vip() {
        return is_vip;
    }

    public int getS_num() {
        return s_num;
    }

    public String getContent() {
        return content;
    }
}
