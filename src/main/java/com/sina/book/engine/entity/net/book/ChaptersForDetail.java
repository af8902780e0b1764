/*
 * Holds one page of a book's chapter list and has no getData getter; getBeanlist and isNoMore both
 * read the private data field.
 */
package com.sina.book.engine.entity.net.book;

import com.sina.book.engine.entity.net.Common;
import java.util.List;

/**
 * 书籍详情页的分页章节目录；is_last_page 为 1 时已是最后一页
 */
public class ChaptersForDetail extends Common {
    private DataBean data;

    /**
     * Returns data's chapter list as stored. If data is null this throws NullPointerException, and
     * the list itself may be null.
     */
    public List<DataBean.ChaptersBean> getBeanlist() {
        return data.getChapters();
    }

    public boolean isNoMore() {
        // Only the exact value 1 ends paging: 0, 2, or an omitted is_last_page (which reads as 0)
        // all return false.
        return data.getIs_last_page() == 1;
    }

    public static class DataBean {
        private int is_last_page;
        private List<ChaptersBean> chapters;

        public int getIs_last_page() {
            return is_last_page;
        }

        public List<ChaptersBean> getChapters() {
            return chapters;
        }

        public static class ChaptersBean {
            private String chapter_id;
            private String chapter_name;
            private String is_vip;
            /**
             * serial_num is an int, so it reads 0 when omitted.
             */
            private int serial_num;

            public String getChapter_id() {
                return chapter_id;
            }

            public String getChapter_name() {
                return chapter_name;
            }

            public String getIs_vip() {
                return is_vip;
            }

            public int getSerial_num() {
                return serial_num;
            }
        }
    }
}
