/*
 * Maps a page of comment digests with an author id and a total count. It uses camelCase authorId
 * where BookCommentList uses author_id, so the two read different JSON keys under Gson's default
 * naming.
 */
package com.sina.book.engine.entity.net.comment;

import com.sina.book.engine.entity.net.Common;
import java.util.List;

public class CommentBoolInfoList extends Common {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String authorId;
        private int count;
        private List<CommentDigestBean> list;

        public String getAuthorId() {
            return authorId;
        }

        public int getCount() {
            return count;
        }

        public List<CommentDigestBean> getList() {
            return list;
        }
    }
}
