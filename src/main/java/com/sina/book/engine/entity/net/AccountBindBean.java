/*
 * Response wrapper adding one data object to Common; the data holds four Strings exposed through
 * getters only.
 */
package com.sina.book.engine.entity.net;

public class AccountBindBean extends Common {
    /**
     * No setter or constructor assigns it, so it stays null unless filled by code that writes
     * fields directly.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Static nested type with getters only; its code and msg are Strings of its own inside data.
     */
    public static class DataBean {
        private String bind_skey;
        private String bind_uid;
        private String code;
        private String msg;

        public String getBind_skey() {
            return bind_skey;
        }

        public String getBind_uid() {
            return bind_uid;
        }

        public String getCode() {
            return code;
        }

        public String getMsg() {
            return msg;
        }
    }
}
