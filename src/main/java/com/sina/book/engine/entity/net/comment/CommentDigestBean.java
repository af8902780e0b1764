/*
 * A CommentBean whose getType returns 3, matching CommentEnum.DIGEST.
 */
package com.sina.book.engine.entity.net.comment;

public class CommentDigestBean extends CommentBean {



    public CommentDigestBean() {
    }



    public int getType() {
        return 3;
    }
}
