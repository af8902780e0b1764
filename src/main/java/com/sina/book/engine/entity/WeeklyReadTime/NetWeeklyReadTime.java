/*
 * Reply whose data holds read_time; field names match the JSON keys, and status comes from Common.
 */
package com.sina.book.engine.entity.WeeklyReadTime;

import com.sina.book.engine.entity.net.Common;

/**
 * 本周阅读时长，read_time 为分钟
 */
public class NetWeeklyReadTime extends Common {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Stays 0 when the key is absent.
         */
        private long read_time;

        public long getRead_time() {
            return read_time;
        }
    }
}
