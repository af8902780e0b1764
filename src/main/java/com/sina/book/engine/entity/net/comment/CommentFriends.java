/*
 * Maps a list of book id and count pairs placed directly under data, so one response covers many
 * books. A book missing from the list simply has no entry.
 */
package com.sina.book.engine.entity.net.comment;

import com.sina.book.engine.entity.net.Common;
import java.util.List;

/**
 * 每本书的书友圈帖子数
 */
public class CommentFriends extends Common {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String book_id;
        private int count;

        public String getBook_id() {
            return book_id;
        }

        public int getCount() {
            return count;
        }
    }
}
