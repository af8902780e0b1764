/*
 * Read-only book purchase log: consumelog wraps a list of DataBean rows, each with a book id, a
 * title and a time string, plus a type that code fills locally through settype for grouping.
 */
package com.sina.book.engine.entity.user;

import com.sina.book.engine.entity.net.Common;
import java.util.List;

/**
 * 购书记录；time 形如 "yyyy-MM-dd HH:mm:ss"，type 只在本地分组用（0 为该年第一条）
 */
public class ConsumelogBooks extends Common {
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
            private String title;
            private String time;
            private int type;

            /**
             * Stays 0 until settype is called, and 0 also marks a year's first row, so every row
             * reads as first until grouping runs.
             */
            public int gettype() {
                return type;
            }

            public void settype(int type) {
                this.type = type;
            }

            public String getBook_id() {
                return book_id;
            }

            public String getTitle() {
                return title;
            }

            public String getTime() {
                return time;
            }
        }
    }
}
