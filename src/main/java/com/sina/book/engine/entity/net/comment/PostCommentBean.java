/*
 * A CommentBean for post threads that adds floor_id, my_type and the replied-to comment. Each
 * class in the hierarchy supplies a getType code, which compare uses to group entries by kind
 * before time.
 */
package com.sina.book.engine.entity.net.comment;

public class PostCommentBean extends CommentBean {

    public PostCommentBean() {
    }

    /**
     * floor_id and my_type start non-null, so string checks on a freshly built bean need no null
     * guard.
     */
    private String floor_id = "";                //主评论楼层ID

    private String my_type = "1";     //消息类型

    private PrevReplyBean prev_reply;

    /**
     * Base code 3; the subclasses in CommentReplyList override it with 4, 2 and 1.
     */
    public int getType() {
        return 3;
    }


    public String getMy_type() {
        return my_type;
    }

    public void setMy_type(String my_type) {
        this.my_type = my_type;
    }

    public String getFloor_id() {
        return floor_id;
    }

    public void setFloor_id(String floor_id) {
        this.floor_id = floor_id;
    }

    public PrevReplyBean getPrev_reply() {
        return prev_reply;
    }

    public void setPrev_reply(PrevReplyBean prev_reply) {
        this.prev_reply = prev_reply;
    }

    /**
     * A higher getType sorts first; within one type, newer create_at comes first. Ties return
     * 0.
     */
    public static int compare(PostCommentBean thiz, PostCommentBean other) {

        // Unlike CommentBean.compare, is_top, is_hot and custom_type play no part here. Example: a
        // type-4 post against a type-1 reply gives -1, so the post comes first; two type-1 replies
        // fall through to create_at, where 500 against 300 gives -1.
        if (thiz.getType() != other.getType()) {
            return thiz.getType() > other.getType() ? -1 : 1;
        } else {

            return thiz.getCreate_at() > other.getCreate_at() ? -1
                    : (thiz.getCreate_at() < other.getCreate_at() ? 1 : 0);
        }
    }


}
