/*
 * One chapter row in a download group, mapped from JSON by field name and read through getters
 * only.
 */
package com.sina.book.engine.entity.adverbdownload;

/**
 * 批量下载里的一章
 */
public class DownloadListBean extends AdverbDownloadBean {
    @Override
    protected int inject() {
        // Chapter rows return 1, where groups return 0.
        return 1;
    }

    private String chapter_id;
    private String chapter_name;
    private boolean is_vip;
    private int s_num;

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
}
