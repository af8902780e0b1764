/*
 * Holds the reading-history reply: data holds a list of BooksBean, one per book. Each entry pairs
 * book fields (id, shortName, cover, intro, chargeMode) with the chapter last read (id, name, VIP
 * flag and read time).
 */
package com.sina.book.engine.entity.net;

import java.util.List;

public class NetHistoryBook extends Common {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<BooksBean> books;

        public List<BooksBean> getBooks() {
            return books;
        }

        /**
         * All nine fields are strings, chapterIsVip and chapterReadTime included. A VIP test is
         * therefore a string comparison, ordering by read time needs parsing first, and unset
         * fields stay null.
         */
        public static class BooksBean {
            private String bookId;
            private String shortName;
            private String cover;
            private String intro;
            private String chargeMode;
            private String chapterId;
            private String chapterName;
            private String chapterIsVip;
            private String chapterReadTime;

            public String getBookId() {
                return bookId;
            }

            public String getShortName() {
                return shortName;
            }

            public String getCover() {
                return cover;
            }

            public String getIntro() {
                return intro;
            }

            public String getChargeMode() {
                return chargeMode;
            }

            public String getChapterId() {
                return chapterId;
            }

            public String getChapterName() {
                return chapterName;
            }

            public String getChapterIsVip() {
                return chapterIsVip;
            }

            public String getChapterReadTime() {
                return chapterReadTime;
            }
        }
    }
}
