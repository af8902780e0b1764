/*
 * Maps two counters, my_zan and my_reply. Each is an int that reads 0 when absent.
 */
package com.sina.book.engine.entity.net.comment;

import com.sina.book.engine.entity.net.Common;

public class CommentNewCount extends Common {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int my_zan;
        private int my_reply;

        public int getMy_zan() {
            return my_zan;
        }

        public int getMy_reply() {
            return my_reply;
        }
    }
}
