/*
 * Read-only result of a chapter recommendation query: DataBean holds the count and the caller's
 * own flag.
 */
package com.sina.book.engine.entity.read;

import com.sina.book.engine.entity.net.Common;

/**
 * 章节推荐：推荐数与本人是否已推荐
 */
public class ReadCommend extends Common {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int count;
        /**
         * A primitive, so it is false when never set.
         */
        private boolean recommended;

        public int getCount() {
            return count;
        }

        public boolean isRecommended() {
            return recommended;
        }
    }
}
