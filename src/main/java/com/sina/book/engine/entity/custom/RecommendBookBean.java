/*
 * Plain bean of three String fields filled through setters and read through getters.
 */
package com.sina.book.engine.entity.custom;

/**
 * 首次启动推荐上架的书；gender 为 "M"/"F"
 */
public class RecommendBookBean {
    private String bid;
    private String cover;
    /**
     * Kept as a String; this class does not check that it holds one of the expected values.
     */
    private String gender;

    public String getBid() {
        return bid;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }
}
