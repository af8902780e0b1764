/*
 * Upload reply whose data carries the resulting url string next to the shared status.
 */
package com.sina.book.engine.entity.net;

public class UploadBean extends Common {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
