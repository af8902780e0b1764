/*
 * Two static helpers for comment data: one makes CommentBean placeholders with preset flags, and
 * the other reads a book's comment count out of a CommentFriends response. Neither makes a network
 * call or keeps state.
 */
package com.sina.book.engine.model.comment;

import com.sina.book.engine.entity.net.comment.CommentBean;
import com.sina.book.engine.entity.net.comment.CommentFriends;

import java.util.Iterator;

public class CommentModel {

    /**
     * 按类型创建一个CommentBean
     * @param type
     * @return
     */
    public static CommentBean commentBeanFactory(int type) {
        CommentBean result = new CommentBean();

        // Type 1 marks the bean as both top and hot and sets custom_type 2; type 2 sets only
        // custom_type 2; any other type returns a bean with default fields.
        switch (type) {
            case 1:
                result.setIs_top(1);
                result.setIs_hot(1);
                result.setCustom_type(2);
                break;
            case 2:
                result.setCustom_type(2);
                break;
        }
        return result;
    }

    /**
     * 查找bookid对应的评论数
     * @param comment_friends
     * @param book_id
     * @return
     */
    public static int getPostCount(CommentFriends comment_friends, String book_id) {
        // Returns the count of the first entry whose book_id matches, and 0 when the response is
        // null, has no data, has an empty list or has no match. book_id must be non-null whenever
        // the list has entries, since equals is called on it.
        if (comment_friends == null) {
            return 0;
        } else if (comment_friends.getData() != null && comment_friends.getData().size() > 0) {
            Iterator<CommentFriends.DataBean> iterator = comment_friends.getData().iterator();
            while (iterator.hasNext()) {
                CommentFriends.DataBean item = iterator.next();
                if (book_id.equals(item.getBook_id())) {
                    return item.getCount();
                }
            }
        }
        return 0;
    }

}
