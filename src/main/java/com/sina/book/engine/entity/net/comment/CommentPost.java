/*
 * Response model with the Common fields plus a data object. That object carries a filter flag, the
 * filtered content, and slots for a post_info as a PostCommentBean and a reply_info as
 * CommentReplyList.DataBean.CommentReply.
 */
package com.sina.book.engine.entity.net.comment;

import com.sina.book.engine.entity.net.Common;

public class CommentPost extends Common {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * filter_flag : 0
         * reply_info : []
         * filter_content : 内容
         */

        private String filter_flag;
        private String filter_content;
        /**
         * post_info is the base PostCommentBean, whose getType returns 3.
         */
        private PostCommentBean post_info;
        /**
         * reply_info uses the reply subclass whose getType returns 1, so under
         * PostCommentBean.compare it sorts after a type-3 post_info.
         */
        private CommentReplyList.DataBean.CommentReply reply_info;

        public String getFilter_flag() {
            return filter_flag;
        }

        public void setFilter_flag(String filter_flag) {
            this.filter_flag = filter_flag;
        }

        public PostCommentBean getPost_info() {
            return post_info;
        }

        public void setPost_info(PostCommentBean post_info) {
            this.post_info = post_info;
        }

        public CommentReplyList.DataBean.CommentReply getReply_info() {
            return reply_info;
        }

        public void setReply_info(CommentReplyList.DataBean.CommentReply reply_info) {
            this.reply_info = reply_info;
        }

        public String getFilter_content() {
            return filter_content;
        }

        public void setFilter_content(String filter_content) {
            this.filter_content = filter_content;
        }
    }
}
