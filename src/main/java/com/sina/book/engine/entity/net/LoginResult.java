/*
 * Holds a login reply: a token at the top level plus a UserinfoBean whose snake_case fields and
 * getters, such as getScreen_name, keep the response key spelling. Every user field is a string,
 * uid included. The class only holds what was returned.
 */
package com.sina.book.engine.entity.net;

public class LoginResult extends Common {
    private String token;
    private UserinfoBean userinfo;

    public String getToken() {
        return token;
    }

    public UserinfoBean getUserinfo() {
        return userinfo;
    }

    public static class UserinfoBean {
        private String uid;
        private String screen_name;
        private String profile_image_url;
        private String gender;
        private String last_login_type;

        public String getUid() {
            return uid;
        }

        public String getScreen_name() {
            return screen_name;
        }

        public String getProfile_image_url() {
            return profile_image_url;
        }

        public String getGender() {
            return gender;
        }

        public String getLast_login_type() {
            return last_login_type;
        }
    }
}
