/*
 * Holds a single mall item reply. Compared with a list entry, data adds intro and mallType to
 * name, cover, price, discountPrice and status, and it leaves out id and discount, so this reply
 * does not identify the item by itself.
 */
package com.sina.book.engine.entity.net;

/**
 * 积分商城的一件商品
 */
public class IntegralMallSingleBean extends Common {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String name;
        private String cover;
        private String intro;
        private String price;
        private String discountPrice;
        private String mallType;
        private String status;

        public String getName() {
            return name;
        }

        public String getCover() {
            return cover;
        }

        public String getIntro() {
            return intro;
        }

        public String getPrice() {
            return price;
        }

        public String getDiscountPrice() {
            return discountPrice;
        }

        public String getMallType() {
            return mallType;
        }

        public String getStatus() {
            return status;
        }
    }
}
