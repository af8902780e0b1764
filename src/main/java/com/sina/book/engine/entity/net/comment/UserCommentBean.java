/*
 * A CommentBean for message entries that adds my_type, the replied-to comment, the author id, a
 * down flag, and the book, post or excerpt the entry belongs to. Its compare sorts purely by time.
 */
package com.sina.book.engine.entity.net.comment;

public class UserCommentBean extends CommentBean {


    /**
     * A String, so the codes in the comment are compared as the text "1" to "4".
     */
    private String my_type = "1";     //消息类型  1评论 2被赞 3评论被赞 4赞书籍

    private PrevReplyBean prev_reply;

    public PrevReplyBean getPrev_reply() {
        return prev_reply;
    }

    public void setPrev_reply(PrevReplyBean prev_reply) {
        this.prev_reply = prev_reply;
    }

    /**
     * user_id and is_down have no defaults and stay null until set, unlike the inherited fields
     * that start non-null.
     */
    private String user_id;
    private String is_down;

    private BookInfoBean book_info;

    private PostBean pub_post;

    private ExcerptInfoBean excerpt_info;


    /**
     * Getter
     **/
    public String getMy_type() {
        return my_type;
    }

    public void setMy_type(String my_type) {
        this.my_type = my_type;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getIs_down() {
        return is_down;
    }

    public void setIs_down(String is_down) {
        this.is_down = is_down;
    }

    public BookInfoBean getBook_info() {
        return book_info;
    }

    public void setBook_info(BookInfoBean book_info) {
        this.book_info = book_info;
    }

    public PostBean getPub_post() {
        return pub_post;
    }

    public void setPub_post(PostBean pub_post) {
        this.pub_post = pub_post;
    }

    public ExcerptInfoBean getExcerpt_info() {
        return excerpt_info;
    }

    public void setExcerpt_info(ExcerptInfoBean excerpt_info) {
        this.excerpt_info = excerpt_info;
    }


    /**
     * Orders by create_at alone, newest first, ignoring the is_top, is_hot and custom_type rules
     * of CommentBean.compare. Equal times return 0.
     */
    public static int compare(UserCommentBean thiz, UserCommentBean other) {
        // Example: create_at 900 against 400 gives -1, so the 900 entry comes first even if the
        // other entry is pinned.
        return thiz.getCreate_at() > other.getCreate_at() ? -1 : (thiz.getCreate_at() < other.getCreate_at() ? 1 : 0);
    }


}
