/*
 * Carries the counts and fan activity list of one vote section, filled through setters only; there
 * is no constructor beyond the default, so unset counts read 0.
 */
package com.sina.book.engine.entity.custom;

import java.util.List;

/**
 * 书籍详情页的投票区：推荐票数、送礼次数、粉丝数与最新粉丝动态
 */
public class BookVoteBean {
    private int recommend_count;
    private int gift_count;
    private int fans_count;
    /**
     * No default list is created, so this stays null until setFanstrendsInfos is called; iterate
     * only after a null check.
     */
    private List<FanstrendsInfo> fanstrendsInfos;

    public int getRecommend_count() {
        return recommend_count;
    }

    public void setRecommend_count(int recommend_count) {
        this.recommend_count = recommend_count;
    }

    public int getGift_count() {
        return gift_count;
    }

    public void setGift_count(int gift_count) {
        this.gift_count = gift_count;
    }

    public int getFans_count() {
        return fans_count;
    }

    public void setFans_count(int fans_count) {
        this.fans_count = fans_count;
    }

    public List<FanstrendsInfo> getFanstrendsInfos() {
        return fanstrendsInfos;
    }

    public void setFanstrendsInfos(List<FanstrendsInfo> fanstrendsInfos) {
        this.fanstrendsInfos = fanstrendsInfos;
    }
}
