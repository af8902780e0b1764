/*
 * Holds one order's data: orderId, item name, createTime as a string, and the recipient's name,
 * phone and address. Getters return the stored strings unchanged, and with no setters an instance
 * is not changed after it is filled.
 */
package com.sina.book.engine.entity.net;

/**
 * 积分兑换订单详情
 */
public class MallOrderInfoBean extends Common {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String orderId;
        private String name;
        private String createTime;
        private String userName;
        private String userPhone;
        private String userAddr;

        public String getOrderId() {
            return orderId;
        }

        public String getName() {
            return name;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getUserName() {
            return userName;
        }

        public String getUserPhone() {
            return userPhone;
        }

        public String getUserAddr() {
            return userAddr;
        }
    }
}
