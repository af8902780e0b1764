/*
 * Maps one page of digests. is_next_page and last_eid sit at the top level beside data, unlike the
 * booklist responses, which put is_more inside data. Each item carries its counts, a zan flag, two
 * checked strings and the poster.
 */
package com.sina.book.engine.entity.net.digest;

import com.sina.book.engine.entity.net.Common;
import java.util.List;

public class DigestListBean extends Common {
    /**
     * is_next_page is a string, so callers compare text rather than test a boolean.
     */
    private String is_next_page;
    private String last_eid;
    private List<DataBean> data;

    public String getIs_next_page() {
        return is_next_page;
    }

    public String getLast_eid() {
        return last_eid;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String title;
        private String cover;
        private String createTime;
        private String commentCount;
        private int favCount;
        private int is_zan;
        /**
         * checked and book_checked are strings with no mapping to codes here. Missing values read
         * null.
         */
        private String checked;
        private String book_checked;
        private UserBean user;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getCover() {
            return cover;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getCommentCount() {
            return commentCount;
        }

        public int getFavCount() {
            return favCount;
        }

        /**
         * favCount and is_zan are the only fields with setters, so an item's fav count and zan
         * state can be changed in place after parsing.
         */
        public void setFavCount(int favCount) {
            this.favCount = favCount;
        }

        public int getIs_zan() {
            return is_zan;
        }

        public void setIs_zan(int is_zan) {
            this.is_zan = is_zan;
        }

        public String getChecked() {
            return checked;
        }

        public String getBook_checked() {
            return book_checked;
        }

        public UserBean getUser() {
            return user;
        }

        public static class UserBean {
            private String avatar;
            private String username;

            public String getAvatar() {
                return avatar;
            }

            public String getUsername() {
                return username;
            }
        }
    }
}
