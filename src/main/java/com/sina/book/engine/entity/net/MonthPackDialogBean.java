/*
 * price and balance are strings, while endTime is a primitive long, so a missing endTime reads 0
 * rather than null; multiply it by 1000 before passing it to millisecond APIs.
 */
package com.sina.book.engine.entity.net;

/**
 * 包月购买确认：endTime 为秒
 */
public class MonthPackDialogBean extends Common {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String price;
        private String balance;
        private long endTime;

        public String getPrice() {
            return price;
        }

        public String getBalance() {
            return balance;
        }

        public long getEndTime() {
            return endTime;
        }
    }
}
