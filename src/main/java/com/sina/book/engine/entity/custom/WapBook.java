/*
 * Holds a bid, cid, type, share code, share name and time as package-private fields with
 * accessors. type defaults to "0" and both share fields to an empty string, while bid, cid and
 * time stay null until set.
 */
package com.sina.book.engine.entity.custom;

public class WapBook {
    String bid;
    String cid;
    String type = "0";
    String sharecode = "";
    String sharename = "";

    public String getSharename() {
        return sharename;
    }

    public void setSharename(String sharename) {
        this.sharename = sharename;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSharecode() {
        return sharecode;
    }

    public void setSharecode(String sharecode) {
        this.sharecode = sharecode;
    }

    public String getBid() {
        return bid;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public Long getTime() {
        return time;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    /**
     * Declared after its accessors, which Java allows; it starts null.
     */
    Long time;
}
