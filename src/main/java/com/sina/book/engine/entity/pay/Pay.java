/*
 * Read-only result of placing a top-up order: DataBean carries the order id and pay type for the
 * payment step, plus the amount.
 */
package com.sina.book.engine.entity.pay;

import com.sina.book.engine.entity.net.Common;

/**
 * 充值下单的返回：订单号交给微信或QQ钱包支付
 */
public class Pay extends Common {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String order_id;
        private String paytype;
        /**
         * A primitive int, so it reads 0 when the field was never set.
         */
        private int amount;

        public String getOrder_id() {
            return order_id;
        }

        public String getPaytype() {
            return paytype;
        }

        public int getAmount() {
            return amount;
        }
    }
}
