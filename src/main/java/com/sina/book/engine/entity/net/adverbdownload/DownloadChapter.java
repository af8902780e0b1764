/*
 * Holds a chapter id string and an int count with plain getters and setters; nothing here
 * validates either value.
 */
package com.sina.book.engine.entity.net.adverbdownload;

public class DownloadChapter {

    private String chapterid;
    private int num;

    public String getChapterid() {
        return chapterid;
    }

    public void setChapterid(String chapterid) {
        this.chapterid = chapterid;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
