/*
 * Response wrapper holding one books object with a book's fields and one nested chapter. Every
 * type here exposes getters only, so values arrive by direct field population. Some getters drop
 * the underscores of their fields (getBookId, getSBid, getChapterNum), so a search for a field by
 * its getter name will not find it.
 */
package com.sina.book.engine.entity.net;

/**
 * 书籍信息，带第一章（或请求的 cid 那一章）
 */
public class BookInfo extends Common {
    private BooksBean books;

    public BooksBean getBooks() {
        return books;
    }

    public static class BooksBean {
        private String book_id;
        private String title;
        private String author;
        private String intro;
        private String img;
        private String paytype;
        /**
         * Boxed Double, so it can be null; unboxing a missing price throws NullPointerException.
         */
        private Double price;
        private String s_bid;
        private String status;
        private int chapter_num;
        private String owner_name;
        /**
         * An int here, so it reads 0 when never filled.
         */
        private int is_free;
        /**
         * This type is the nested BooksBean.Chapter, unrelated to
         * com.sina.book.engine.entity.custom.Chapter despite the shared name.
         */
        private Chapter chapter;

        public String getBookId() {
            return book_id;
        }

        public String getTitle() {
            return title;
        }

        public String getAuthor() {
            return author;
        }

        public String getIntro() {
            return intro;
        }

        public String getImg() {
            return img;
        }

        public String getPaytype() {
            return paytype;
        }

        public Double getPrice() {
            return price;
        }

        public String getSBid() {
            return s_bid;
        }

        public String getStatus() {
            return status;
        }

        public int getChapterNum() {
            return chapter_num;
        }

        public String getOwner_name() {
            return owner_name;
        }

        public int getIs_free() {
            return is_free;
        }

        public Chapter getChapter() {
            return chapter;
        }

        /**
         * Static nested class with four getter-only fields; its is_vip is a String and its s_num
         * an int.
         */
        public static class Chapter {
            private String chapter_id;
            private String chapter_name;
            private String is_vip;
            private int s_num;

            public String getChapter_id() {
                return chapter_id;
            }

            public String getChapter_name() {
                return chapter_name;
            }

            public String getIs_vip() {
                return is_vip;
            }

            public int getS_num() {
                return s_num;
            }
        }
    }
}
