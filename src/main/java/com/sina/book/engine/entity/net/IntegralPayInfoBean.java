/*
 * Keeps price and userIntegal as strings, so checking whether the balance covers the price needs
 * both parsed to numbers first.
 */
package com.sina.book.engine.entity.net;

/**
 * 兑换前的确认：所需积分与当前积分
 */
public class IntegralPayInfoBean extends Common {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String price;
        private String userIntegal;

        public String getPrice() {
            return price;
        }

        public String getUserIntegal() {
            return userIntegal;
        }
    }
}
