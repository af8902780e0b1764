/*
 * Response model for a book's fans list. It adds a data object to Common, wrapping book_fans,
 * which carries an is_last_page flag and a list of FansWithGiftListBean rows. The field names
 * match the keys in the sample JSON in the comments, so renaming one breaks that match.
 */
package com.sina.book.engine.entity.net.fanswithgift;

import com.sina.book.engine.entity.net.Common;

import java.util.List;

public class BookFansList extends Common{

    /**
     * book_fans : {"is_last_page":1,"list":[]}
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
         * is_last_page : 1
         * list : []
         */

        private BookFansBean book_fans;

        public BookFansBean getBook_fans() {
            return book_fans;
        }

        public void setBook_fans(BookFansBean book_fans) {
            this.book_fans = book_fans;
        }

        /**
         * One page of fans. is_last_page is an int, and the sample shows 1. The rows use the same
         * FansWithGiftListBean type as the book gift list.
         */
        public static class BookFansBean {
            private int is_last_page;
            private List<FansWithGiftListBean> list;

            public int getIs_last_page() {
                return is_last_page;
            }

            public void setIs_last_page(int is_last_page) {
                this.is_last_page = is_last_page;
            }

            public List<FansWithGiftListBean> getList() {
                return list;
            }

            public void setList(List<FansWithGiftListBean> list) {
                this.list = list;
            }
        }
    }
}
