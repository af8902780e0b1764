/*
 * Holds int codes for comment kinds. Only BOOK (1) and DIGEST (3) are defined as constants, and
 * TYPE is a source-retention annotation.
 */
package com.sina.book.engine.entity.net.comment;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class CommentEnum {

    /*
    *  1书籍评论
    *  2用户动态
    *  3书签评论
    *  4一级评论
    *  5二级评论
    *  6 帖子评论
    *  7 评论的回复
    */


    @Retention(RetentionPolicy.SOURCE)
    public @interface TYPE {}
    public final static int BOOK = 1;
    public final static int DIGEST= 3;
}
