/*
 * Maps one page of the user's own book lists: BooklistInfo entries in list, plus is_more. A
 * missing is_more reads false and a missing list reads null.
 */
package com.sina.book.engine.entity.net.booklist;

import com.sina.book.engine.entity.net.Common;
import java.util.List;

public class BooklistMine extends Common {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private boolean is_more;
        private List<BooklistInfo> list;

        public boolean isIs_more() {
            return is_more;
        }

        public List<BooklistInfo> getList() {
            return list;
        }
    }
}
