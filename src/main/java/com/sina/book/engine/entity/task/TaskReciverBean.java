/*
 * Read-only result of claiming a task reward: DataBean gives the task name and the voucher price
 * as a string that needs parsing before arithmetic.
 */
package com.sina.book.engine.entity.task;

import com.sina.book.engine.entity.net.Common;

public class TaskReciverBean extends Common {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String task_name;
        private String vouchers_price;

        public String getTask_name() {
            return task_name;
        }

        public String getVouchers_price() {
            return vouchers_price;
        }
    }
}
