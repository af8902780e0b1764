/*
 * Reply whose data holds server_time; status comes from Common.
 */
package com.sina.book.engine.entity.WeeklyReadTime;

import com.sina.book.engine.entity.net.Common;

/**
 * 服务器时间，server_time 为秒
 */
public class ServerTime extends Common {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Kept as text, so callers must parse it before doing arithmetic.
         */
        private String server_time;

        public String getServer_time() {
            return server_time;
        }
    }
}
