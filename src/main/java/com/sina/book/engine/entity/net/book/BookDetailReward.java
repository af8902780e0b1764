/*
 * Holds a response whose data object carries three integer totals and a list of recent gift
 * records, each record made only of strings. Field names match the JSON keys directly, so no
 * annotations are needed, and values are stored as given with no validation or derived logic.
 */
package com.sina.book.engine.entity.net.book;

import com.sina.book.engine.entity.net.Common;

import java.util.List;

public class BookDetailReward extends Common {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Stores the reference as passed; null clears the payload.
     */
    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * The totals are independent of newest_fan_gifts, so nothing ties fan_num or gift_give_times
     * to the list size.
     */
    public static class DataBean {

        /**
         * Primitive ints read as 0 when their key is missing, which looks the same as a real zero.
         */
        private int ticket_num;
        private int gift_give_times;
        private int fan_num;
        /**
         * Null when absent; the getter returns the stored list itself, not a copy.
         */
        private List<NewestFanGiftsBean> newest_fan_gifts;

        public int getTicket_num() {
            return ticket_num;
        }

        public void setTicket_num(int ticket_num) {
            this.ticket_num = ticket_num;
        }

        public int getGift_give_times() {
            return gift_give_times;
        }

        public void setGift_give_times(int gift_give_times) {
            this.gift_give_times = gift_give_times;
        }

        public int getFan_num() {
            return fan_num;
        }

        public void setFan_num(int fan_num) {
            this.fan_num = fan_num;
        }

        public List<NewestFanGiftsBean> getNewest_fan_gifts() {
            return newest_fan_gifts;
        }

        public void setNewest_fan_gifts(List<NewestFanGiftsBean> newest_fan_gifts) {
            this.newest_fan_gifts = newest_fan_gifts;
        }

        /**
         * One gift record. Every field is a String, including give_num and created_at, so counts
         * and times must be parsed by the caller.
         */
        public static class NewestFanGiftsBean {

            private String user_id;
            private String username;
            /**
             * Held as text; nothing here checks that it is numeric.
             */
            private String give_num;
            private String gift_id;
            private String give_type;
            private String created_at;
            private String gift_short_name;
            /**
             * Stored as received, with no format check.
             */
            private String gift_icon_img_url;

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

            public String getGive_type() {
                return give_type;
            }

            public void setGive_type(String give_type) {
                this.give_type = give_type;
            }

            public String getCreated_at() {
                return created_at;
            }

            public void setCreated_at(String created_at) {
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
    }
}
