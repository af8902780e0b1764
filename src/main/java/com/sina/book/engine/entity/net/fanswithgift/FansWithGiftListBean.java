/*
 * One row shared by the fans list and gift list responses. It carries the user's id, name, avatar
 * and fans level, plus gift details: give type, gift id, count, total amount, creation time, short
 * name and icon URL. It has only plain getters and setters and computes nothing.
 */
package com.sina.book.engine.entity.net.fanswithgift;

public class FansWithGiftListBean {
    /**
     * Starts at 0 and is not among the sample keys listed below. It is only changed through
     * setType.
     */
    private int type = 0;
    /**
     * give_num : 1
     * gift_id : 1
     * sum_amount : 20
     * created_at : 1479264232
     * gift_short_name : 送鲜花
     */
    private int fans_level;
    private String user_avatar;// 用户头像
    private String user_id;// 用户uid
    private String username;
    private String give_type;//赠送类型
    private int give_num;
    /**
     * Kept as a String although the sample shows a bare number (gift_id : 1).
     */
    private String gift_id;
    /**
     * An int total, shown as 20 in the sample next to give_num 1.
     */
    private int sum_amount;
    /**
     * Stored as int. The sample value 1479264232 fits, since it is below the int maximum of
     * 2147483647.
     */
    private int created_at;
    private String gift_short_name;
    private String gift_icon_img_url;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getFans_level() {
        return fans_level;
    }

    public void setFans_level(int fans_level) {
        this.fans_level = fans_level;
    }

    public String getUser_avatar() {
        return user_avatar;
    }

    public void setUser_avatar(String user_avatar) {
        this.user_avatar = user_avatar;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getGive_type() {
        return give_type;
    }

    public void setGive_type(String give_type) {
        this.give_type = give_type;
    }

    public int getGive_num() {
        return give_num;
    }

    public void setGive_num(int give_num) {
        this.give_num = give_num;
    }

    public String getGift_id() {
        return gift_id;
    }

    public void setGift_id(String gift_id) {
        this.gift_id = gift_id;
    }

    public int getSum_amount() {
        return sum_amount;
    }

    public void setSum_amount(int sum_amount) {
        this.sum_amount = sum_amount;
    }

    public int getCreated_at() {
        return created_at;
    }

    public void setCreated_at(int created_at) {
        this.created_at = created_at;
    }

    public String getGift_short_name() {
        return gift_short_name;
    }

    public void setGift_short_name(String gift_short_name) {
        this.gift_short_name = gift_short_name;
    }

    public String getGift_icon_img_url() {
        return gift_icon_img_url;
    }

    public void setGift_icon_img_url(String gift_icon_img_url) {
        this.gift_icon_img_url = gift_icon_img_url;
    }


}
