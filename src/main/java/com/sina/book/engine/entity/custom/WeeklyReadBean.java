/*
 * Accumulates read time for a uid and decides when the total has grown far enough past the last
 * uploaded value to upload again.
 */
package com.sina.book.engine.entity.custom;

public class WeeklyReadBean {

    private String uid = "";
    private long readTime = 0;
    private long uploadTime = 0;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }


    public long getReadTime() {
        return readTime;
    }

    public void setReadTime(long readTime) {
        this.readTime = readTime;
    }


    public long getUploadTime() {
        return uploadTime;
    }

    public void setUploadTime(long uploadTime) {
        this.uploadTime = uploadTime;
    }

    public void addReadTime(long times) {
        // Adds without any bound, so negative input lowers the total.
        readTime += times;

    }

    public boolean isNeedUpload() {
        // True only when the gap strictly exceeds 360000: readTime 400000 with uploadTime 0 gives
        // true, and a gap of exactly 360000 gives false.
        return readTime - uploadTime > 360000L;
    }
}
