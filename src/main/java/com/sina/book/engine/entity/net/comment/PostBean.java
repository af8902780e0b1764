/*
 * Post model whose counters and flags (is_hot, is_top, num, zan) are all strings; only is_zan is
 * an int. It also holds the author id and a UserInfoBean, and it is the type of pub_post in
 * ListBean and UserCommentBean.
 */
package com.sina.book.engine.entity.net.comment;

/**
 * description ： 帖子
 */

public class PostBean {
    private String id;

    private String content;

    /**
     * is_hot and is_top are Strings, so compare them with the text "1" and "2", not the ints
     * CommentBean uses; CommentBean.compare cannot take a PostBean.
     */
    private String is_hot;

    private String is_top;        //是否置顶   1： 是, 2：否

    /**
     * num and zan are Strings, so arithmetic on them requires parsing, and a null or non-numeric
     * value has to be handled before that.
     */
    private String num;

    private String zan;

    private String user_id;

    private String is_down;

    private String create_at;

    /**
     * An int, so it reads 0 when never set.
     */
    private int is_zan;

    private UserInfoBean user_info;


    public UserInfoBean getUser_info() {
        return user_info;
    }

    public void setUser_info(UserInfoBean user_info) {
        this.user_info = user_info;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getIs_hot() {
        return is_hot;
    }

    public void setIs_hot(String is_hot) {
        this.is_hot = is_hot;
    }

    public String getIs_top() {
        return is_top;
    }

    public void setIs_top(String is_top) {
        this.is_top = is_top;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getZan() {
        return zan;
    }

    public void setZan(String zan) {
        this.zan = zan;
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

    public String getCreate_at() {
        return create_at;
    }

    public void setCreate_at(String create_at) {
        this.create_at = create_at;
    }

    public int getIs_zan() {
        return is_zan;
    }

    public void setIs_zan(int is_zan) {
        this.is_zan = is_zan;
    }
}
