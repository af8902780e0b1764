/*
 * Response model for a book's gift list. It adds a data object to Common, wrapping book_gifts,
 * which holds an is_last_page flag and a list of FansWithGiftListBean rows. Its shape matches the
 * fans list model except for the book_gifts key name.
 */
package com.sina.book.engine.entity.net.fanswithgift;

import com.sina.book.engine.entity.net.Common;

import java.util.List;

public class BookGiftList extends Common {

    /**
     * book_gifts : {"is_last_page":1,"list":[...]}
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
         * list : [...]
         */

        private BookGiftsBean book_gifts;

        public BookGiftsBean getBook_gifts() {
            return book_gifts;
        }

        public void setBook_gifts(BookGiftsBean book_gifts) {
            this.book_gifts = book_gifts;
        }

        /**
         * One page of gift rows. is_last_page is an int flag with 1 in the sample, and the list
         * element type is shared with the fans list.
         */
        public static class BookGiftsBean {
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
