/*
 * Holds the payload of a phone-number change reply: one nested DataBean with three string fields,
 * reached through getData and replaced through setData.
 */
package com.sina.book.engine.entity.net;

public class ChangePhoneNumBean extends Common {
    /**
     * Has no initializer, so getData returns null until setData runs; check it before reading any
     * bind field.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String bind_msg;
        private String bind_skey;
        private String bind_status;

        public String getBind_status() {
            return bind_status;
        }

        public void setBind_status(String bind_status) {
            this.bind_status = bind_status;
        }

        public String getBindMsg() {
            return bind_msg;
        }

        public void setBind_msg(String bind_msg) {
            this.bind_msg = bind_msg;
        }

        public String getBind_skey() {
            return bind_skey;
        }

        public void setBind_skey(String bind_skey) {
            this.bind_skey = bind_skey;
        }
    }
}
