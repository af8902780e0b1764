/*
 * Read-only search response: counters for total hits, title and author full matches and
 * recommended items sit beside a list of DataBean books, each with display strings and optional
 * discount info. BooklistModel.transFromSearchResult copies the id, title, author, image and
 * category from a DataBean into a book-list entry.
 */
package com.sina.book.engine.entity.search.net;

import com.sina.book.engine.entity.net.Common;
import java.util.List;

public class SearchResult extends Common {
    /**
     * The counters are ints that default to 0 when absent, so a missing count reads as zero
     * results.
     */
    private int total;
    private String now_time;
    private int full_match_count;
    private int full_match_author;
    private int recommend_num;
    private List<DataBean> data;

    public int getTotal() {
        return total;
    }

    public String getNow_time() {
        return now_time;
    }

    public int getFull_match_count() {
        return full_match_count;
    }

    public int getFull_match_author() {
        return full_match_author;
    }

    public int getRecommend_num() {
        return recommend_num;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String book_id;
        private String title;
        private String author;
        private String intro;
        private String img;
        private String tag;
        private String status_name;
        private String word_count_desc;
        private String cate_name;
        private String board_list;
        /**
         * Both match fields are Strings, so any check against a flag value is a string comparison.
         */
        private String full_match;
        private String full_match_flag;
        /**
         * May be null for a book with no discount data, so check before reading.
         */
        private DiscountInfo discount_info;

        public String getBook_id() {
            return book_id;
        }

        /**
         * The only setter in this response, which lets the book id be replaced after the object is
         * filled.
         */
        public void setBook_id(String book_id) {
            this.book_id = book_id;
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

        public String getTag() {
            return tag;
        }

        public String getStatus_name() {
            return status_name;
        }

        public String getWord_count_desc() {
            return word_count_desc;
        }

        public String getCate_name() {
            return cate_name;
        }

        public String getBoard_list() {
            return board_list;
        }

        public String getFull_match() {
            return full_match;
        }

        public String getFull_match_flag() {
            return full_match_flag;
        }

        public DiscountInfo getDiscount_info() {
            return discount_info;
        }
    }
}
