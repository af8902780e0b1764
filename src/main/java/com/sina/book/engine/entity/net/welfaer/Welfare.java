/*
 * Read-only holder for one claimed welfare reward: DataBean carries a title, a cover and two time
 * strings, and has only getters.
 */
package com.sina.book.engine.entity.net.welfaer;

import com.sina.book.engine.entity.net.Common;

/**
 * 领取的福利；now_time、vocher_end_time 为秒
 */
public class Welfare extends Common {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String title;
        private String cover;
        /**
         * Kept as a String, so it must be parsed before it can be compared with vocher_end_time.
         */
        private String now_time;
        private String vocher_end_time;

        public String getTitle() {
            return title;
        }

        public String getCover() {
            return cover;
        }

        public String getNow_time() {
            return now_time;
        }

        public String getVocher_end_time() {
            return vocher_end_time;
        }
    }
}
