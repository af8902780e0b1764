/*
 * Maps the hot circles list: data wraps list, and each item gives a cover, a title, a post count
 * and the quanId and quanType pair.
 */
package com.sina.book.engine.entity.net.comment;

import com.sina.book.engine.entity.net.Common;
import java.util.List;

public class CommentFriendsHot extends Common {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String cover;
            private int postNum;
            /**
             * quanId, quanType and postNum are camelCase, so their JSON keys are camelCase too
             * under Gson's default naming. A missing postNum reads 0.
             */
            private String quanId;
            private String quanType;
            private String title;

            public String getCover() {
                return cover;
            }

            public int getPostNum() {
                return postNum;
            }

            public String getQuanId() {
                return quanId;
            }

            public String getQuanType() {
                return quanType;
            }

            public String getTitle() {
                return title;
            }
        }
    }
}
