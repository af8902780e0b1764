/*
 * Response wrapper for one chapter's content plus two neighbour descriptors, read through getters
 * only. Unlike Chapter and DownloadChapter, s_num here is a String, so ordering chapters by it
 * needs parsing first: as strings, "10" sorts before "9".
 */
package com.sina.book.engine.entity.net;

/**
 * 单章内容，附上一章与下一章
 */
public class ChapterSingle extends Common {
    private String book_id;
    private String chapter_id;
    private String title;
    private String is_vip;
    private String s_num;
    private String content;
    /**
     * Stays null when not filled, so check it before reading its fields; it uses this file's
     * ChapterBean, unrelated to the same-named type in ChapterSinglePrice.
     */
    private ChapterBean pre_chapter;
    private ChapterBean next_chapter;

    public String getBook_id() {
        return book_id;
    }

    public String getChapter_id() {
        return chapter_id;
    }

    public String getTitle() {
        return title;
    }

    public String getIs_vip() {
        return is_vip;
    }

    public String getS_num() {
        return s_num;
    }

    public String getContent() {
        return content;
    }

    public ChapterBean getPre_chapter() {
        return pre_chapter;
    }

    public ChapterBean getNext_chapter() {
        return next_chapter;
    }

    public static class ChapterBean {
        private String chapter_id;
        private String chapter_name;
        private String is_vip;
        /**
         * A String like the outer s_num, so parse it before any numeric comparison.
         */
        private String s_num;

        public String getChapter_id() {
            return chapter_id;
        }

        public String getChapter_name() {
            return chapter_name;
        }

        public String getIs_vip() {
            return is_vip;
        }

        public String getS_num() {
            return s_num;
        }
    }
}
