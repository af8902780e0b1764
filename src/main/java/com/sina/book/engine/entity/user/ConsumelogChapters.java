/*
 * Read-only chapter purchase log for one book: consumelog wraps DataBean rows, each holding the
 * chapter, its VIP flag, price, voucher price, order number and time, all as strings.
 */
package com.sina.book.engine.entity.user;

import com.sina.book.engine.entity.net.Common;
import java.util.List;

/**
 * 一本书的购章记录；time 形如 "yyyy-MM-dd HH:mm:ss"
 */
public class ConsumelogChapters extends Common {
    private ConsumelogBean consumelog;

    public ConsumelogBean getConsumelog() {
        return consumelog;
    }

    public static class ConsumelogBean {
        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {
            private String book_id;
            private String charpter_id;
            private String title;
            /**
             * A string flag, so checks are string comparisons rather than boolean tests.
             */
            private String is_vip;
            /**
             * price and voucher_price are strings, so totals must parse each one, and a null field
             * fails that parse.
             */
            private String price;
            private String voucher_price;
            private String order_num;
            /**
             * The timestamp text is fixed-width and zero-padded, so for values in this format,
             * string order matches time order.
             */
            private String time;

            public String getBook_id() {
                return book_id;
            }

            public String getCharpter_id() {
                return charpter_id;
            }

            public String getTitle() {
                return title;
            }

            public String getIs_vip() {
                return is_vip;
            }

            public String getPrice() {
                return price;
            }

            public String getVoucher_price() {
                return voucher_price;
            }

            public String getOrder_num() {
                return order_num;
            }

            public String getTime() {
                return time;
            }
        }
    }
}
