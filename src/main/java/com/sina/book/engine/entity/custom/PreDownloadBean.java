/*
 * Carries four string values, uid, cid, bid and step, as a plain holder with getters and setters
 * and no defaults, so each stays null until set.
 */
package com.sina.book.engine.entity.custom;

public class PreDownloadBean {
    /**
     * The fields are package-private, so classes in this package can read them without the
     * accessors.
     */
    String download_uid;
    String download_cid;
    String download_bid;
    String download_step;

    public String getDownload_uid() {
        return download_uid;
    }

    public void setDownload_uid(String download_uid) {
        this.download_uid = download_uid;
    }

    public String getDownload_cid() {
        return download_cid;
    }

    public void setDownload_cid(String download_cid) {
        this.download_cid = download_cid;
    }

    public String getDownload_bid() {
        return download_bid;
    }

    public void setDownload_bid(String download_bid) {
        this.download_bid = download_bid;
    }

    public String getDownload_step() {
        return download_step;
    }

    public void setDownload_step(String download_step) {
        this.download_step = download_step;
    }
}
