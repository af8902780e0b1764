/*
 * Holds an account response as Gson maps it: the inherited Common part plus four nested holders
 * for user info, free level, VIP level and VIP card, each bound to its JSON key through
 * @SerializedName. Every value except isVipCard is kept as a String, so callers parse numbers
 * themselves. The fields are plain state with no checks, and the getters return the stored objects
 * directly, so changes made through them show up in this account.
 */
package com.sina.book.engine.entity.user;

import com.google.gson.annotations.SerializedName;
import com.sina.book.engine.entity.net.Common;

/**
 * 用户账户
 */
public class UserAccount extends Common {
    /**
     * Stays null when the response has no userinfo key, as do freeLevel and vipLevel, since none
     * of the three has a default.
     */
    @SerializedName("userinfo")
    private UserinfoBean userinfo;
    @SerializedName("free_level")
    private FreeLevelBean freeLevel;
    @SerializedName("vip_level")
    private VipLevelBean vipLevel;
    /**
     * Starts as an empty VipCardBean; because the class has a no-argument constructor, Gson keeps
     * this instance when vip_card is absent, so getVipCard then returns a bean with null strings
     * and isVipCard 0 rather than null.
     */
    @SerializedName("vip_card")
    private VipCardBean vipCard=new VipCardBean();

    public UserinfoBean getUserinfo() {
        return userinfo;
    }

    public void setUserinfo(UserinfoBean userinfo) {
        this.userinfo = userinfo;
    }

    public FreeLevelBean getFreeLevel() {
        return freeLevel;
    }

    public void setFreeLevel(FreeLevelBean freeLevel) {
        this.freeLevel = freeLevel;
    }

    public VipLevelBean getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(VipLevelBean vipLevel) {
        this.vipLevel = vipLevel;
    }

    public VipCardBean getVipCard() {
        return vipCard;
    }

    public void setVipCard(VipCardBean vipCard) {
        this.vipCard = vipCard;
    }



    /**
     * Balances and identity of the account, all read as strings; for example an integral of "120"
     * stays the text "120" until a caller converts it.
     */
    public static class UserinfoBean {
        @SerializedName("integral")
        private String integral;
        @SerializedName("ub")
        private String ub;
        @SerializedName("vouchers_balance")
        private String vouchersBalance;
        @SerializedName("uid")
        private String uid;
        @SerializedName("name")
        private String name;

        public String getIntegral() {
            return integral;
        }

        public void setIntegral(String integral) {
            this.integral = integral;
        }

        public String getUb() {
            return ub;
        }

        public void setUb(String ub) {
            this.ub = ub;
        }

        public String getVouchersBalance() {
            return vouchersBalance;
        }

        public void setVouchersBalance(String vouchersBalance) {
            this.vouchersBalance = vouchersBalance;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    public static class FreeLevelBean {
        @SerializedName("excpeiton_data")
        private String excpeitonData;
        /**
         * Defaults to "1", which remains when the level key is missing, so getLevel gives "1"
         * rather than null for such a response; a level sent as JSON null replaces it with null.
         */
        @SerializedName("level")
        private String level="1";
        @SerializedName("next_level")
        private String nextLevel;
        @SerializedName("next_excpetion_data")
        private String nextExcpetionData;
        @SerializedName("next_voucher_id")
        private String nextVoucherId;
        @SerializedName("next_voucher_data")
        private String nextVoucherData;

        public String getExcpeitonData() {
            return excpeitonData;
        }

        public void setExcpeitonData(String excpeitonData) {
            this.excpeitonData = excpeitonData;
        }

        public String getLevel() {
            return level;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public String getNextLevel() {
            return nextLevel;
        }

        public void setNextLevel(String nextLevel) {
            this.nextLevel = nextLevel;
        }

        public String getNextExcpetionData() {
            return nextExcpetionData;
        }

        public void setNextExcpetionData(String nextExcpetionData) {
            this.nextExcpetionData = nextExcpetionData;
        }

        public String getNextVoucherId() {
            return nextVoucherId;
        }

        public void setNextVoucherId(String nextVoucherId) {
            this.nextVoucherId = nextVoucherId;
        }

        public String getNextVoucherData() {
            return nextVoucherData;
        }

        public void setNextVoucherData(String nextVoucherData) {
            this.nextVoucherData = nextVoucherData;
        }
    }

    /**
     * VIP-tier level data with the same first four keys as FreeLevelBean but without the voucher
     * fields.
     */
    public static class VipLevelBean {
        @SerializedName("excpeiton_data")
        private String excpeitonData;
        /**
         * Defaults to "0", unlike the free tier's "1", so a vip_level object sent without a level
         * key reads as level "0"; if vip_level itself is absent, vipLevel is null and this default
         * never applies.
         */
        @SerializedName("level")
        private String level="0";
        @SerializedName("next_level")
        private String nextLevel;
        @SerializedName("next_excpetion_data")
        private String nextExcpetionData;

        public String getExcpeitonData() {
            return excpeitonData;
        }

        public void setExcpeitonData(String excpeitonData) {
            this.excpeitonData = excpeitonData;
        }

        public String getLevel() {
            return level;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public String getNextLevel() {
            return nextLevel;
        }

        public void setNextLevel(String nextLevel) {
            this.nextLevel = nextLevel;
        }

        public String getNextExcpetionData() {
            return nextExcpetionData;
        }

        public void setNextExcpetionData(String nextExcpetionData) {
            this.nextExcpetionData = nextExcpetionData;
        }
    }

    /**
     * VIP card details; times, channel, discount and cover are all left as the strings the server
     * sent, with no parsing or validation here.
     */
    public static class VipCardBean {
        @SerializedName("card_cover")
        private String cardCover;
        /**
         * The only numeric field in this file, so an absent is_vip_card reads as 0, and a
         * non-numeric value makes Gson's parse fail.
         */
        @SerializedName("is_vip_card")
        private int isVipCard;
        @SerializedName("start_time")
        private String startTime;
        @SerializedName("use_channel")
        private String useChannel;
        @SerializedName("end_time")
        private String endTime;
        @SerializedName("vid")
        private String vid;
        @SerializedName("name")
        private String name;
        @SerializedName("discount")
        private String discount;
        @SerializedName("time")
        private String time;

        public String getCardCover() {
            return cardCover;
        }

        public void setCardCover(String cardCover) {
            this.cardCover = cardCover;
        }

        public int getIsVipCard() {
            return isVipCard;
        }

        public void setIsVipCard(int isVipCard) {
            this.isVipCard = isVipCard;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getUseChannel() {
            return useChannel;
        }

        public void setUseChannel(String useChannel) {
            this.useChannel = useChannel;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public String getDiscount() {
            return discount;
        }

        public void setDiscount(String discount) {
            this.discount = discount;
        }

        public String getVid() {
            return vid;
        }

        public void setVid(String vid) {
            this.vid = vid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }
}
