/*
 * Read-only user profile: DataBean carries a display name, an avatar URL and a gender code string.
 */
package com.sina.book.engine.entity.user;

import com.sina.book.engine.entity.net.Common;

/**
 * 用户资料；gender 为 "M"/"F"/"N"
 */
public class Userinfo extends Common {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String screen_name;
        private String profile_image_url;
        /**
         * A one-letter code; compare it with equals, because == on strings tests identity.
         */
        private String gender;

        public String getScreen_name() {
            return screen_name;
        }

        public String getProfile_image_url() {
            return profile_image_url;
        }

        public String getGender() {
            return gender;
        }
    }
}
