/*
 * Reply-list response: the Common fields and a data object that groups the head post, the current
 * user's own reply, a page of replies, and book or excerpt context. The three nested subclasses of
 * PostCommentBean differ only in getType: 4 for the post, 2 for my reply and 1 for an ordinary
 * reply. When these are mixed in one list, PostCommentBean.compare orders them post, base
 * PostCommentBean, my reply, then replies. Paging data lives in last_reply_id, count and
 * page_size.
 */
package com.sina.book.engine.entity.net.comment;

import com.sina.book.engine.entity.net.Common;

import java.util.ArrayList;
import java.util.List;

public class CommentReplyList extends Common {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Inside DataBean, the name CommentPost refers to the nested class below, which shadows
         * the top-level CommentPost of this package.
         */
        private CommentPost post_info;
        private CommentMyReply my_reply;
        /**
         * Starts as an empty ArrayList, so getList is non-null for a fresh bean; setList(null) can
         * still make it null.
         */
        private List<CommentReply> list = new ArrayList<>();    //回复列表   2级评论

        private String last_reply_id;       //最后一条帖子
        /**
         * count and page_size are ints and read 0 when unset.
         */
        private int count;                  //数量
        private int page_size;              //每页页数

        private String author_id;           //作者ID
        private String book_title;           //书名
        private BookInfoBean book_info;       //书籍信息
        private ExcerptInfoBean excerpt_info;       //段评

        public CommentPost getPost_info() {
            return post_info;
        }

        public void setPost_info(CommentPost post_info) {
            this.post_info = post_info;
        }

        public CommentMyReply getMy_reply() {
            return my_reply;
        }

        public void setMy_reply(CommentMyReply my_reply) {
            this.my_reply = my_reply;
        }

        public List<CommentReply> getList() {
            return list;
        }

        public void setList(List<CommentReply> list) {
            this.list = list;
        }

        public String getLast_reply_id() {
            return last_reply_id;
        }

        public void setLast_reply_id(String last_reply_id) {
            this.last_reply_id = last_reply_id;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public int getPage_size() {
            return page_size;
        }

        public void setPage_size(int page_size) {
            this.page_size = page_size;
        }

        public String getAuthor_id() {
            return author_id;
        }

        public void setAuthor_id(String author_id) {
            this.author_id = author_id;
        }

        public String getBook_title() {
            return book_title;
        }

        public void setBook_title(String book_title) {
            this.book_title = book_title;
        }

        public BookInfoBean getBook_info() {
            return book_info;
        }

        public void setBook_info(BookInfoBean book_info) {
            this.book_info = book_info;
        }

        public ExcerptInfoBean getExcerpt_info() {
            return excerpt_info;
        }

        public void setExcerpt_info(ExcerptInfoBean excerpt_info) {
            this.excerpt_info = excerpt_info;
        }

        /**
         * getType 4 is the highest code here, so the head post sorts before everything else. For
         * example, compare(post, reply) is -1 because 4 > 1.
         */
        public static class CommentPost extends PostCommentBean {

            @Override
            public int getType() {
                return 4;
            }
        }

        /**
         * getType 2 places the user's own reply after a base PostCommentBean (3) and before
         * ordinary replies (1).
         */
        public static class CommentMyReply extends PostCommentBean {

            @Override
            public int getType() {
                return 2;
            }
        }

        //帖子回复评论   1
        public static class CommentReply extends PostCommentBean {

            /**
             * Lowest code, so ordinary replies sort last, newest first among themselves by
             * create_at.
             */
            @Override
            public int getType() {
                return 1;
            }
        }

    }
}
