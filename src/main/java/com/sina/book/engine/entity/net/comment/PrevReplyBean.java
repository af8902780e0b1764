/*
 * Models a replied-to comment: its content, author and ids, plus a static helper that writes a
 * reply line into a TextView or hides it.
 */
package com.sina.book.engine.entity.net.comment;

import android.view.View;
import android.widget.TextView;

/**
 * description ： 回复
 */

public class PrevReplyBean {


    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }


    /**
     * Defaults to an empty string, so setPrevReply still shows the line, with empty text after the
     * prefix, when isComment is true and the bean exists.
     */
    private String content = "";    //内容

    private UserInfoBean user_info;

    private String id = "";

    private String post_id = " ";     //该id为大评论的id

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

    public String getPost_id() {
        return post_id;
    }

    public void setPost_id(String post_id) {
        this.post_id = post_id;
    }

    /**
     * Shows the title only when isComment is true and both prevReply and its content are non-null;
     * in every other case it sets GONE, so a reused TextView never keeps an earlier reply line
     * visible.
     */
    public static void setPrevReply(TextView title, PrevReplyBean prevReply, boolean isComment) {
        if (isComment && prevReply != null && prevReply.getContent() != null) {
            title.setVisibility(View.VISIBLE);
            if (prevReply.getUser_info() != null && prevReply.getUser_info().getUser_name() != null) {
                // Example: user_name u1 and content ok show 回复u1:ok; without a user name the text
                // falls back to 回复:ok.
                title.setText("回复" + prevReply.getUser_info().getUser_name() + ":" + prevReply.getContent());
            } else {
                title.setText("回复:" + prevReply.getContent());
            }
        } else {
            title.setVisibility(View.GONE);
        }

    }

}
