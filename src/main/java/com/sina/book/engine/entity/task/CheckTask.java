/*
 * Read-only result of a task check: DataBean gives the task code and the amount, both as strings
 * that need parsing before arithmetic.
 */
package com.sina.book.engine.entity.task;

import com.sina.book.engine.entity.net.Common;

public class CheckTask extends Common {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String task_code;
        private String v_amount;

        public String getTask_code() {
            return task_code;
        }

        public String getV_amount() {
            return v_amount;
        }
    }
}
