/*
 * Holds a monthly-pack list reply: data carries a page of ListBean packs and an isMore flag. Each
 * pack has an id, title, intro, price, a book count as a string and a list of cover urls.
 */
package com.sina.book.engine.entity.net;

import java.util.List;

public class MonthPackBean extends Common {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * isMore is primitive, so when the reply omits it the value reads false, which is the same
         * as a final page.
         */
        private boolean isMore;
        private List<ListBean> list;

        public boolean isIsMore() {
            return isMore;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String id;
            private String title;
            private String intro;
            private String price;
            private String bookNum;
            private List<String> covers;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getIntro() {
                return intro;
            }

            public String getPrice() {
                return price;
            }

            public String getBookNum() {
                return bookNum;
            }

            public List<String> getCovers() {
                return covers;
            }
        }
    }
}
