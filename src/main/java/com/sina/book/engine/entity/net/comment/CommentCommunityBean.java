/*
 * Gson model for a community response: the Common fields plus a single data object holding quan
 * settings and a discussion section. DataBean carries quan_id, quan_type, page_size and quan_sort
 * as strings and nests a DiscussBean. DiscussBean holds the section title, the last post id and a
 * list of ListBean entries. To reach the entries, a caller walks getData().getDiscuss().getList(),
 * and any step can be null when the server omits that key.
 */
package com.sina.book.engine.entity.net.comment;

import com.google.gson.annotations.SerializedName;
import com.sina.book.engine.entity.net.Common;

import java.util.List;

public class CommentCommunityBean extends Common {

    @SerializedName("data")
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * All four settings are Strings even though the sample values are numbers, so page_size must
     * be parsed before it can be used as a count.
     */
    public static class DataBean {
        /**
         * quan_id : 4
         * quan_type : 1
         * page_size : 10
         * quan_sort : 1
         */
        @SerializedName("quan_id")
        private String quanId;
        @SerializedName("quan_type")
        private String quanType;
        @SerializedName("page_size")
        private String pageSize;
        @SerializedName("quan_sort")
        private String quanSort;
        @SerializedName("discuss")
        private DiscussBean discuss;

        public String getQuanId() {
            return quanId;
        }

        public void setQuanId(String quanId) {
            this.quanId = quanId;
        }

        public String getQuanType() {
            return quanType;
        }

        public void setQuanType(String quanType) {
            this.quanType = quanType;
        }

        public String getPageSize() {
            return pageSize;
        }

        public void setPageSize(String pageSize) {
            this.pageSize = pageSize;
        }

        public String getQuanSort() {
            return quanSort;
        }

        public void setQuanSort(String quanSort) {
            this.quanSort = quanSort;
        }

        public DiscussBean getDiscuss() {
            return discuss;
        }

        public void setDiscuss(DiscussBean discuss) {
            this.discuss = discuss;
        }

        /**
         * Maps the object found at data.discuss in the JSON.
         */
        public static class DiscussBean {
            /**
             * title : 讨论版
             * last_post_id : 6
             */
            @SerializedName("title")
            private String title;
            @SerializedName("last_post_id")
            private String lastPostId;
            /**
             * Uses ListBean, the flat model of this package, not the CommentBean hierarchy, so
             * CommentBean.compare cannot sort these entries directly.
             */
            @SerializedName("list")
            private List<ListBean> list;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getLastPostId() {
                return lastPostId;
            }

            public void setLastPostId(String lastPostId) {
                this.lastPostId = lastPostId;
            }

            public List<ListBean> getList() {
                return list;
            }

            public void setList(List<ListBean> list) {
                this.list = list;
            }
        }
    }

}
