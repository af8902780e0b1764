/*
 * Maps one page of a book's comments: totals, a hot list with its own count, the main list, and
 * last_post_id.
 */
package com.sina.book.engine.entity.net.comment;

import com.sina.book.engine.entity.net.Common;
import java.util.List;

public class BookCommentList extends Common {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String author_id;
        private int count;
        /**
         * hot and list hold the same CommentBean type. Each is null when its key is absent, and
         * count and hot_count read 0.
         */
        private List<CommentBean> hot;
        private int hot_count;
        private String last_post_id;
        private List<CommentBean> list;

        public String getAuthor_id() {
            return author_id;
        }

        public int getCount() {
            return count;
        }

        public List<CommentBean> getHot() {
            return hot;
        }

        public int getHot_count() {
            return hot_count;
        }

        public String getLast_post_id() {
            return last_post_id;
        }

        public List<CommentBean> getList() {
            return list;
        }
    }
}
