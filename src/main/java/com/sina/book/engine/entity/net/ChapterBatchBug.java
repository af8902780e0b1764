/*
 * Carries the pricing details for a batch chapter purchase: one PriceTipBean with account and
 * discount figures, and a list of BathTipBean rows, each holding a title, chapter step, discount
 * text and price. Every field is a String, and every field has an initializer. A fresh object
 * therefore returns non-null values from all getters until a setter replaces one with null.
 * Numbers arrive and stay as text, so callers must parse them before doing any arithmetic.
 */
package com.sina.book.engine.entity.net;

import java.util.ArrayList;
import java.util.List;

public class ChapterBatchBug extends Common {

    /**
     * Created eagerly, so getPrice_tip returns a usable PriceTipBean with its default strings even
     * before setPrice_tip is called.
     */
    private PriceTipBean price_tip = new PriceTipBean();
    /**
     * Starts as an empty ArrayList rather than null, so callers can iterate it at once.
     */
    private List<BathTipBean> bath_tip = new ArrayList<>();

    public PriceTipBean getPrice_tip() {
        return price_tip;
    }

    public void setPrice_tip(PriceTipBean price_tip) {
        this.price_tip = price_tip;
    }

    public List<BathTipBean> getBath_tip() {
        return bath_tip;
    }

    /**
     * Stores the caller's list reference itself, not a copy, so later changes to that list show
     * through the getter. A null argument is kept as is and undoes the empty-list default.
     */
    public void setBath_tip(List<BathTipBean> bath_tip) {
        this.bath_tip = bath_tip;
    }

    /**
     * One row of batch options. Each of the four strings defaults to the empty string, so a new
     * instance can be concatenated or measured without null checks.
     */
    public static class BathTipBean {
        private String title = "";
        private String chapter_step = "";
        private String discount_desc = "";
        private String price = "";


        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getChapter_step() {
            return chapter_step;
        }

        public void setChapter_step(String chapter_step) {
            this.chapter_step = chapter_step;
        }

        public String getDiscount_desc() {
            return discount_desc;
        }

        public void setDiscount_desc(String discount_desc) {
            this.discount_desc = discount_desc;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }
    }

    /**
     * Every figure defaults to the string "0" except two. Discount starts as "10", and vip_name
     * starts as the four-letter text "null" rather than a null reference. So on a new instance,
     * both a null test and an isEmpty test on getVip_name return false.
     */
    public static class PriceTipBean {
        private String price = "0";
        private String can_book_voucher = "0";
        private String discount_money = "0";
        private String balance = "0";
        private String discount = "10";
        private String voucher_balance = "0";
        private String batch_buy_discount = "0";
        private String vip_name = "null";
        private String vip_discount = "0";
        private String voucher_discount = "0";
        private String show_step = "0";
        private String dow_step = "0";
        private String balance_discount = "0";
        /**
         * Each value is stored exactly as set. Nothing here derives can_pay, discount_money or any
         * other figure from balance or price, so callers that change one must set the related
         * fields themselves.
         */
        private String can_pay = "0";

        public String getDow_step() {
            return dow_step;
        }

        public void setDow_step(String dow_step) {
            this.dow_step = dow_step;
        }

        public String getCan_book_voucher() {
            return can_book_voucher;
        }

        public void setCan_book_voucher(String can_book_voucher) {
            this.can_book_voucher = can_book_voucher;
        }

        public String getDiscount() {
            return discount;
        }

        public void setDiscount(String discount) {
            this.discount = discount;
        }

        public String getBalance_discount() {
            return balance_discount;
        }

        public void setBalance_discount(String balance_discount) {
            this.balance_discount = balance_discount;
        }

        public String getCan_pay() {
            return can_pay;
        }

        public void setCan_pay(String can_pay) {
            this.can_pay = can_pay;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getDiscount_money() {
            return discount_money;
        }

        public void setDiscount_money(String discount_money) {
            this.discount_money = discount_money;
        }

        public String getBalance() {
            return balance;
        }

        public void setBalance(String balance) {
            this.balance = balance;
        }

        public String getVoucher_balance() {
            return voucher_balance;
        }

        public void setVoucher_balance(String voucher_balance) {
            this.voucher_balance = voucher_balance;
        }

        public String getBatch_buy_discount() {
            return batch_buy_discount;
        }

        public void setBatch_buy_discount(String batch_buy_discount) {
            this.batch_buy_discount = batch_buy_discount;
        }

        public String getVip_name() {
            return vip_name;
        }

        public void setVip_name(String vip_name) {
            this.vip_name = vip_name;
        }

        public String getVip_discount() {
            return vip_discount;
        }

        public void setVip_discount(String vip_discount) {
            this.vip_discount = vip_discount;
        }

        public String getVoucher_discount() {
            return voucher_discount;
        }

        public void setVoucher_discount(String voucher_discount) {
            this.voucher_discount = voucher_discount;
        }

        public String getShow_step() {
            return show_step;
        }

        public void setShow_step(String show_step) {
            this.show_step = show_step;
        }
    }

}
