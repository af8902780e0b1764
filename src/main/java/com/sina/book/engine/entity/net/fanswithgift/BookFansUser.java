/*
 * Maps one user's fans record for a book: data wraps user_fans_info, which holds the level, the
 * current value and next_fans_val as ints.
 */
package com.sina.book.engine.entity.net.fanswithgift;

import com.sina.book.engine.entity.net.Common;

public class BookFansUser extends Common {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Null when absent, so reading a level needs a null check at both steps of
         * getData().getUser_fans_info(). The int fields read 0 when missing.
         */
        private UserFansInfoBean user_fans_info;

        public UserFansInfoBean getUser_fans_info() {
            return user_fans_info;
        }

        public static class UserFansInfoBean {
            private int fans_level;
            private int fans_value;
            private int next_fans_val;

            public int getFans_level() {
                return fans_level;
            }

            public int getFans_value() {
                return fans_value;
            }

            public int getNext_fans_val() {
                return next_fans_val;
            }
        }
    }
}
