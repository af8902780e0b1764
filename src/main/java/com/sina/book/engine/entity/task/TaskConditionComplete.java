/*
 * Read-only result for one task condition: DataBean names the task and reports the task status and
 * the condition status as ints.
 */
package com.sina.book.engine.entity.task;

import com.sina.book.engine.entity.net.Common;

public class TaskConditionComplete extends Common {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String task_id;
        private String task_name;
        /**
         * Ints default to 0 when absent, so a missing status reads the same as status 0.
         */
        private int task_status;
        private int condition_status;

        public String getTask_id() {
            return task_id;
        }

        public String getTask_name() {
            return task_name;
        }

        public int getTask_status() {
            return task_status;
        }

        public int getCondition_status() {
            return condition_status;
        }
    }
}
