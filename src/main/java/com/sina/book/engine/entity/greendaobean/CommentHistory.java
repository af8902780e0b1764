/*
 * Mutable bean for one saved draft: a boxed Long id, three key strings and the draft text. The
 * five-argument constructor sets everything at once, the no-args one leaves all fields null, and
 * setters change single fields afterwards. Because rows are told apart by three strings, changing
 * bid, postid or replyid through a setter makes the object refer to a different draft.
 */
package com.sina.book.engine.entity.greendaobean;

/**
 * 评论草稿，存于 Comment 表，按 (bid, postid, replyid) 区分
 */
public class CommentHistory {
    /**
     * Boxed Long, so null is possible until an id is assigned.
     */
    private Long id;
    private String bid;
    private String postid;
    private String content;
    private String replyid;

    public CommentHistory(Long id, String bid, String postid, String content, String replyid) {
        this.id = id;
        this.bid = bid;
        this.postid = postid;
        this.content = content;
        this.replyid = replyid;
    }

    public CommentHistory() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getBid() {
        return bid;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public String getPostid() {
        return postid;
    }

    public void setPostid(String postid) {
        this.postid = postid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getReplyid() {
        return replyid;
    }

    public void setReplyid(String replyid) {
        this.replyid = replyid;
    }
}
