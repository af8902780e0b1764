/*
 * Response wrapper exposing a url, an md5 string and a static_version string through getters only;
 * nothing here downloads the file or checks the hash.
 */
package com.sina.book.engine.entity.net;

public class AssetRes extends Common {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String url;
        private String md5;
        private String static_version;

        public String getUrl() {
            return url;
        }

        public String getMd5() {
            return md5;
        }

        public String getStatic_version() {
            return static_version;
        }
    }
}
