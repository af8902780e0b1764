/*
 * Maps one page of a book list's detail response: the list's own info in dan_info, its books in
 * list, and the is_more flag.
 */
package com.sina.book.engine.entity.net.booklist;

import com.sina.book.engine.entity.net.Common;
import java.util.List;

public class BooklistDetail extends Common {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * A missing is_more parses as false.
         */
        private boolean is_more;
        private BooklistInfo dan_info;
        private List<SingleBookInfo> list;

        public boolean isIs_more() {
            return is_more;
        }

        public BooklistInfo getDan_info() {
            return dan_info;
        }

        public List<SingleBookInfo> getList() {
            return list;
        }
    }
}
