/*
 * Response wrapper whose data is a list of activity entries. Each DataBean exposes an id, image,
 * link, tip text and a start and end time through getters only.
 */
package com.sina.book.engine.entity.net;

import java.util.List;

/**
 * 活动列表；start_time、end_time 为秒
 */
public class ActivitesList extends Common {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String img;
        private String url;
        private String tip_text;
        /**
         * In seconds, so multiply by 1000 before comparing with System.currentTimeMillis(); for
         * example, a start_time of 1000 equals 1,000,000 milliseconds.
         */
        private long start_time;
        /**
         * A long, so it reads 0 when never filled.
         */
        private long end_time;

        public String getId() {
            return id;
        }

        public String getImg() {
            return img;
        }

        public String getUrl() {
            return url;
        }

        public String getTip_text() {
            return tip_text;
        }

        public long getStart_time() {
            return start_time;
        }

        public long getEnd_time() {
            return end_time;
        }
    }
}
