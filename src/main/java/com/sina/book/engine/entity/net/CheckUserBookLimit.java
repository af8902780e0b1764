/*
 * Holds a user's book-limit and payment-type status as four strings inside a DataBean. The
 * DataBean is created eagerly, so getData returns null only after setData is given null.
 */
package com.sina.book.engine.entity.net;

public class CheckUserBookLimit extends Common {
    private DataBean data = new DataBean();

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Defaults differ by field: "2" for is_book_limit_free, "3" for both user fields and "0"
         * for paytype. A reader sees these exact strings until the matching setter runs.
         */
        private String is_book_limit_free = "2";
        private String is_user_limit_free = "3";
        private String is_user_month_pack = "3";
        private String paytype = "0";
        public String getPaytype() {
            return paytype;
        }

        public void setPaytype(String paytype) {
            this.paytype = paytype;
        }
        public String getIs_book_limit_free() {
            return is_book_limit_free;
        }

        public void setIs_book_limit_free(String is_book_limit_free) {
            this.is_book_limit_free = is_book_limit_free;
        }

        public String getIs_user_limit_free() {
            return is_user_limit_free;
        }

        public void setIs_user_limit_free(String is_user_limit_free) {
            this.is_user_limit_free = is_user_limit_free;
        }

        public String getIs_user_month_pack() {
            return is_user_month_pack;
        }

        public void setIs_user_month_pack(String is_user_month_pack) {
            this.is_user_month_pack = is_user_month_pack;
        }
    }
}
