/*
 * Describes a pre-purchase check for a batch of chapters. BuyTipsBean lists chapter ids grouped as
 * free, purchasable and already bought, plus a purchasable count and two flag strings, while
 * DataBean holds the price and payment-type strings. The two parts are independent. Nothing here
 * keeps canBuySubNum in step with the size of can_buy_cids, so whoever fills the object must set
 * each one.
 */
package com.sina.book.engine.entity.net;

import java.util.ArrayList;
import java.util.List;

public class ChapterBatchPrebuy extends Common {

    /**
     * Has no initializer, so getBuy_tips returns null until setBuy_tips is called. By contrast,
     * data starts as an empty DataBean.
     */
    private BuyTipsBean buy_tips;
    private DataBean data = new DataBean();

    public BuyTipsBean getBuy_tips() {
        return buy_tips;
    }

    public void setBuy_tips(BuyTipsBean buy_tips) {
        this.buy_tips = buy_tips;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class BuyTipsBean {
        private String use_voucher = "0";
        private String use_vb = "0";
        /**
         * A primitive int, so it reads 0 rather than null when never set.
         */
        private int canBuySubNum = 0;
        /**
         * The three id lists start empty rather than null. Their setters keep the passed list
         * reference itself, so a caller that later edits its list also changes what this bean
         * returns.
         */
        private List<String> free_cids = new ArrayList<>();
        private List<String> can_buy_cids = new ArrayList<>();
        private List<String> has_buy_cids = new ArrayList<>();

        public String getUse_voucher() {
            return use_voucher;
        }

        public void setUse_voucher(String use_voucher) {
            this.use_voucher = use_voucher;
        }

        public String getUse_vb() {
            return use_vb;
        }

        public void setUse_vb(String use_vb) {
            this.use_vb = use_vb;
        }

        public int getCanBuySubNum() {
            return canBuySubNum;
        }

        public void setCanBuySubNum(int canBuySubNum) {
            this.canBuySubNum = canBuySubNum;
        }

        public List<String> getFree_cids() {
            return free_cids;
        }

        public void setFree_cids(List<String> free_cids) {
            this.free_cids = free_cids;
        }

        public List<String> getCan_buy_cids() {
            return can_buy_cids;
        }

        public void setCan_buy_cids(List<String> can_buy_cids) {
            this.can_buy_cids = can_buy_cids;
        }

        public List<String> getHas_buy_cids() {
            return has_buy_cids;
        }

        public void setHas_buy_cids(List<String> has_buy_cids) {
            this.has_buy_cids = has_buy_cids;
        }
    }

    public static class DataBean {
        /**
         * Buy_price, can_pay, paytype and price start null, while the three discount strings start
         * as empty strings. On a fresh DataBean, callers reading the first group need a null
         * check; the second group needs only an isEmpty check.
         */
        private String buy_price;
        private String can_pay;
        private String paytype;
        private String price;
        private String discount = "";
        private String discount_price = "";
        private String discount_money = "";

        public String getDiscount_money() {
            return discount_money;
        }

        public void setDiscount_money(String discount_money) {
            this.discount_money = discount_money;
        }

        public String getDiscount_price() {
            return discount_price;
        }

        public void setDiscount_price(String discount_price) {
            this.discount_price = discount_price;
        }

        public String getBuy_price() {
            return buy_price;
        }

        public void setBuy_price(String buy_price) {
            this.buy_price = buy_price;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getDiscount() {
            return discount;
        }

        public void setDiscount(String discount) {
            this.discount = discount;
        }

        public String getPaytype() {
            return paytype;
        }

        public void setPaytype(String paytype) {
            this.paytype = paytype;
        }

        public String getCan_pay() {
            return can_pay;
        }

        public void setCan_pay(String can_pay) {
            this.can_pay = can_pay;
        }
    }
}
