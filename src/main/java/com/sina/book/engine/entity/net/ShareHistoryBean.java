/*
 * Holds a share history reply: count is a top-level int next to the data list, so it reads 0 when
 * omitted, and nothing checks it against the list's size. Each entry gives user name, avatar, time
 * and exchange fields as strings.
 */
package com.sina.book.engine.entity.net;

import java.util.List;

public class ShareHistoryBean extends Common {
    private int count;
    private List<DataBean> data;

    public int getCount() {
        return count;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String userName;
        private String avatar;
        private String createTime;
        private String exchange_type;
        private String exchange_user_id;
        private String receive_status;

        public String getUserName() {
            return userName;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getExchange_type() {
            return exchange_type;
        }

        public String getExchange_user_id() {
            return exchange_user_id;
        }

        public String getReceive_status() {
            return receive_status;
        }

        /**
         * receive_status is the only field with a setter, so its state can change on a held entry
         * without a new reply.
         */
        public void setReceive_status(String receive_status) {
            this.receive_status = receive_status;
        }
    }
}
