/*
 * Reply whose data carries one eid string next to the shared status.
 */
package com.sina.book.engine.entity.net;

public class DigestPushBean extends Common {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String eid;

        public String getEid() {
            return eid;
        }
    }
}
