/*
 * Maps data.list into UserCommentBean items. A missing data or a missing list leaves that getter
 * null, so check both levels.
 */
package com.sina.book.engine.entity.net.comment;

import com.sina.book.engine.entity.net.Common;
import java.util.List;

/**
 * 我发的帖子与回复
 */
public class UserCommentList extends Common {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<UserCommentBean> list;

        public List<UserCommentBean> getList() {
            return list;
        }
    }
}
