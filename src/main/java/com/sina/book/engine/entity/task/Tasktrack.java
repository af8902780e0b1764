/*
 * Per-user task tracking: DataBean pairs a uid with TracklistBean rows, one per task condition,
 * giving its type, its completion target and the condition and task status. The two status fields
 * have setters, so a row can be updated locally; everything else is read-only.
 */
package com.sina.book.engine.entity.task;

import com.sina.book.engine.entity.net.Common;
import java.util.List;

public class Tasktrack extends Common {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String uid;
        private List<TracklistBean> tracklist;

        public String getUid() {
            return uid;
        }

        public List<TracklistBean> getTracklist() {
            return tracklist;
        }

        public static class TracklistBean {
            /**
             * task_id and condition_id are Strings here, while TaskList uses an int task_id, so
             * matching rows across the two needs a conversion.
             */
            private String task_id;
            private String condition_id;
            private int condition_type;
            private int condition_status;
            private int task_status;
            private int complete_condition;

            public String getTask_id() {
                return task_id;
            }

            public String getCondition_id() {
                return condition_id;
            }

            public int getCondition_type() {
                return condition_type;
            }

            public int getCondition_status() {
                return condition_status;
            }

            public void setCondition_status(int condition_status) {
                this.condition_status = condition_status;
            }

            public int getTask_status() {
                return task_status;
            }

            public void setTask_status(int task_status) {
                this.task_status = task_status;
            }

            public int getComplete_condition() {
                return complete_condition;
            }
        }
    }
}
