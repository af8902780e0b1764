/*
 * Holds a points-mall listing reply: data has a notice string, the user's balance userIntegal and
 * mallList, with one MallListBean per item. Getters return stored values, and mallList stays null
 * when the reply omits it, so check it before iterating.
 */
package com.sina.book.engine.entity.net;

import java.util.List;

public class IntegralMallBean extends Common {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String notice;
        private String userIntegal;
        private List<MallListBean> mallList;

        public String getNotice() {
            return notice;
        }

        public String getUserIntegal() {
            return userIntegal;
        }

        public List<MallListBean> getMallList() {
            return mallList;
        }

        /**
         * One mall item: id, name and cover, plus price, discount, discountPrice and status, all
         * strings. No price math happens here, so discountPrice is taken as given rather than
         * derived from price and discount.
         */
        public static class MallListBean {
            private String id;
            private String name;
            private String cover;
            private String price;
            private String discount;
            private String discountPrice;
            private String status;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getCover() {
                return cover;
            }

            public String getPrice() {
                return price;
            }

            public String getDiscount() {
                return discount;
            }

            public String getDiscountPrice() {
                return discountPrice;
            }

            public String getStatus() {
                return status;
            }
        }
    }
}
