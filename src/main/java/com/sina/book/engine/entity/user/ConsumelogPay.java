/*
 * Read-only top-up log: consumelog wraps DataBean rows with order id, amount, source and time
 * strings, plus a type field set locally for grouping by year.
 */
package com.sina.book.engine.entity.user;

import com.sina.book.engine.entity.net.Common;
import java.util.List;

/**
 * 充值记录；time 形如 "yyyy-MM-dd HH:mm:ss"，type 只在本地分组用（0 为该年第一条）
 */
public class ConsumelogPay extends Common {
    private ConsumelogBean consumelog;

    public ConsumelogBean getConsumelog() {
        return consumelog;
    }

    public static class ConsumelogBean {
        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {
            private String order_id;
            private String amount;
            private String recharge_source;
            private String time;
            /**
             * Stays 0 until setType runs, so before grouping every row looks like a year's first.
             * Given the fixed time format, the year is the first four characters of time.
             */
            private int type;

            public String getOrder_id() {
                return order_id;
            }

            public String getAmount() {
                return amount;
            }

            public String getRecharge_source() {
                return recharge_source;
            }

            public String getTime() {
                return time;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }
        }
    }
}
