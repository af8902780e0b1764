/*
 * Response model for a user's gift purchase history. It adds data.buy_gifts to Common, a flat list
 * of BuyGiftsBean records. Unlike the fans and gift list models, it has no is_last_page wrapper.
 * Each record carries the gift id, names and icon URL, the book id and name, count, total amount,
 * the buy_ym value, creation time and a type field that defaults to 0.
 */
package com.sina.book.engine.entity.net.user;

import com.sina.book.engine.entity.net.Common;

import java.util.List;

public class GiftRecord extends Common {

    /**
     * buy_gifts : [...]
     */

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }


    public static class DataBean {
        /**
         * buy_ym : 1457624
         * gift_id : 15
         * gift_name : 儿女情
         * gift_short_name : 送玫瑰
         * book_id : 24791
         * give_num : 5
         * sum_amount : 1000
         * created_at : 1470631635
         * book_name : 斗破隔壁
         * type : 0
         */

        private List<BuyGiftsBean> buy_gifts;

        public List<BuyGiftsBean> getBuy_gifts() {
            return buy_gifts;
        }

        public void setBuy_gifts(List<BuyGiftsBean> buy_gifts) {
            this.buy_gifts = buy_gifts;
        }

        /**
         * One purchase record. Count and amount are Strings here, while FansWithGiftListBean holds
         * them as ints, so any arithmetic needs parsing first.
         */
        public static class BuyGiftsBean {
            /**
             * Defaults to 0, matching type : 0 in the sample.
             */
            private int type = 0;

            /**
             * Kept as a String even though the sample value is all digits.
             */
            private String buy_ym;
            private String gift_icon_img_url;
            private String gift_id;
            private String gift_name;
            private String gift_short_name;
            private String book_id;
            private String give_num;
            private String sum_amount;
            /**
             * A long, which holds the sample value 1470631635. Both setCreated_at overloads write
             * this field.
             */
            private long created_at;
            private String book_name;
            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public String getBook_id() {
                return book_id;
            }

            public void setBook_id(String book_id) {
                this.book_id = book_id;
            }

            public String getGive_num() {
                return give_num;
            }

            public void setGive_num(String give_num) {
                this.give_num = give_num;
            }

            public String getGift_id() {
                return gift_id;
            }

            public void setGift_id(String gift_id) {
                this.gift_id = gift_id;
            }



            public long getCreated_at() {
                return created_at;
            }

            public void setCreated_at(long created_at) {
                this.created_at = created_at;
            }

            public String getSum_amount() {
                return sum_amount;
            }

            public void setSum_amount(String sum_amount) {
                this.sum_amount = sum_amount;
            }

            /**
             * An int argument is widened to long, so this overload and the long one store the same
             * value. A call with an int expression picks this overload.
             */
            public void setCreated_at(int created_at) {
                this.created_at = created_at;
            }

            public String getGift_name() {
                return gift_name;
            }

            public void setGift_name(String gift_name) {
                this.gift_name = gift_name;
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

            public String getBook_name() {
                return book_name;
            }

            public void setBook_name(String book_name) {
                this.book_name = book_name;
            }

            public String getBuy_ym() {
                return buy_ym;
            }

            public void setBuy_ym(String buy_ym) {
                this.buy_ym = buy_ym;
            }
        }
    }
}
