/*
 * Holds an app-version check reply: besides the shared status, data carries update and force flags
 * as strings, a download url, an md5 digest, intro text and an apk name. Nothing here compares
 * versions or checks the digest.
 */
package com.sina.book.engine.entity.net;

public class CheckAppVersion extends Common {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String update;
        private String force;
        private String url;
        private String md5;
        private String intro;
        private String apkName;
        /**
         * useMd5Check is a primitive boolean, so it reads false when the reply omits it, while the
         * String fields stay null.
         */
        private boolean useMd5Check;

        public String getUpdate() {
            return update;
        }

        public String getForce() {
            return force;
        }

        public String getUrl() {
            return url;
        }

        public String getMd5() {
            return md5;
        }

        public String getIntro() {
            return intro;
        }

        public String getApkName() {
            return apkName;
        }

        public boolean isUseMd5Check() {
            return useMd5Check;
        }
    }
}
