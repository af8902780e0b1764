/*
 * Holds a book detail reply: data holds one book's fields in snake_case, including ids, names,
 * cover, category, status, word count, intro, tags, chapter count and update time, plus a book_dan
 * holding only an id. Every scalar except chapter_num is a string, so word_count and update_time
 * need parsing before any numeric use.
 */
package com.sina.book.engine.entity.net.book;

import com.sina.book.engine.entity.net.Common;
import java.util.List;

public class BookDetail extends Common {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String book_id;
        private String book_name;
        private String owner_name;
        private String boxing;
        private String cover;
        private String author_name;
        private String cate_name;
        private String status_name;
        private String word_count;
        private String intro;
        private List<String> tags;
        /**
         * chapter_num is a primitive int, so an omitted value reads 0, the same as a book with no
         * chapters.
         */
        private int chapter_num;
        private String update_time;
        /**
         * book_dan stays null when absent, so getBook_dan().getId() needs a null check first.
         */
        private BookDanBean book_dan;

        public String getBook_id() {
            return book_id;
        }

        public String getBook_name() {
            return book_name;
        }

        public String getOwner_name() {
            return owner_name;
        }

        public String getBoxing() {
            return boxing;
        }

        public String getCover() {
            return cover;
        }

        public String getAuthor_name() {
            return author_name;
        }

        public String getCate_name() {
            return cate_name;
        }

        public String getStatus_name() {
            return status_name;
        }

        public String getWord_count() {
            return word_count;
        }

        public String getIntro() {
            return intro;
        }

        public List<String> getTags() {
            return tags;
        }

        public int getChapter_num() {
            return chapter_num;
        }

        public String getUpdate_time() {
            return update_time;
        }

        public BookDanBean getBook_dan() {
            return book_dan;
        }

        public static class BookDanBean {
            private String id;

            public String getId() {
                return id;
            }
        }
    }
}
