/*
 * Response wrapper pairing a chapter's id and charge mode with a price tip that holds price,
 * balance, discount and voucher values. Every amount and flag in PriceTipBean is a String, so
 * callers must parse before doing arithmetic or comparing. For example, compared as strings "9"
 * comes after "10", while as a number it is smaller.
 */
package com.sina.book.engine.entity.net;

/**
 * 单章价格与账户余额
 */
public class ChapterSinglePrice extends Common {
    private ChapterBean chapter;
    /**
     * Stays null when not filled, so check it before reading its fields.
     */
    private PriceTipBean price_tip;

    public ChapterBean getChapter() {
        return chapter;
    }

    public PriceTipBean getPrice_tip() {
        return price_tip;
    }

    /**
     * Unrelated to ChapterSingle.ChapterBean despite the name; it holds only c_id and charge_mode.
     */
    public static class ChapterBean {
        private String c_id;
        private String charge_mode;

        public String getC_id() {
            return c_id;
        }

        public String getCharge_mode() {
            return charge_mode;
        }
    }

    public static class PriceTipBean {
        private String price;
        private String balance;
        private String balance_discount;
        /**
         * A String rather than a boolean, so it is tested by comparing its text.
         */
        private String can_book_voucher;
        /**
         * Like can_book_voucher, a String rather than a boolean.
         */
        private String can_pay;
        private String discount_name;
        private String discount_price;
        /**
         * Kept apart from balance; this class never sums or compares the two.
         */
        private String voucher_balance;
        private String voucher_discount;

        public String getPrice() {
            return price;
        }

        public String getBalance() {
            return balance;
        }

        public String getBalance_discount() {
            return balance_discount;
        }

        public String getCan_book_voucher() {
            return can_book_voucher;
        }

        public String getCan_pay() {
            return can_pay;
        }

        public String getDiscount_name() {
            return discount_name;
        }

        public String getDiscount_price() {
            return discount_price;
        }

        public String getVoucher_balance() {
            return voucher_balance;
        }

        public String getVoucher_discount() {
            return voucher_discount;
        }
    }
}
