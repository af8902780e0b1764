/*
 * Task list response whose DataBean rows are sorted into category groups, cloned, and compared
 * when the list refreshes. compare ranks rows by category, with one category moved to the front or
 * the back by a flag, and puts heading rows (task_id -1) first within a group. equals and hashCode
 * look only at the fields that change as a task advances.
 */
package com.sina.book.engine.entity.task;

import com.sina.book.engine.entity.net.Common;
import java.util.List;

/**
 * 任务列表；task_cate_id 为任务分组，task_id 为 -1 的行是本地加的分组标题
 */
public class TaskList extends Common {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Cloneable {
        private int task_id;
        private String task_name;
        private int task_type;
        private int task_status;
        private int task_cate_id;
        private String task_cate_name;
        private int count;
        private String integral;
        private String vouchers_price;
        private String exception_data;
        private int complete_condition;
        private int complete_progress;
        private String url_redirect;
        private int url_redirect_code;
        private TipsBean tips;

        /**
         * 按分组排序，组内标题在前、任务保持原有顺序；第 2 组还有未完成的任务时（sortMarks 为 1）
         * 排在最前，否则排在最后
         */
        public static int compare(DataBean bean1, DataBean bean2, int sortMarks) {
            // Example: with sortMarks 1, a category-2 row ranks 0 and sorts before a category-1
            // row (0 - 1 = -1). With any other sortMarks it ranks 4 and sorts after category 3.
            int rank1 = cateRank(bean1, sortMarks);
            int rank2 = cateRank(bean2, sortMarks);
            if (rank1 != rank2) {
                return rank1 - rank2;
            }
            // A heading beats a task within a group. Two tasks, or two headings, return 0, so only
            // a stable sort keeps them in server order.
            boolean title1 = bean1.task_id == -1;
            boolean title2 = bean2.task_id == -1;
            if (title1 == title2) {
                return 0;
            }
            return title1 ? -1 : 1;
        }

        private static int cateRank(DataBean bean, int sortMarks) {
            // Only category 2 is moved. Every other row uses its category id as its rank, so when
            // sortMarks is not 1, a category-4 row ties on rank with a moved category-2 row.
            if (bean.task_cate_id == 2) {
                return sortMarks == 1 ? 0 : 4;
            }
            return bean.task_cate_id;
        }

        @Override
        public Object clone() {
            try {
                return super.clone();
            } catch (CloneNotSupportedException e) {
                // Cannot occur, because the class implements Cloneable. It is rethrown as an error
                // rather than returning null.
                throw new AssertionError(e);
            }
        }

        /**
         * 任务 id、分组、状态、进度与计数都相同才算同一条，列表据此刷新变化的行
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof DataBean)) {
                return false;
            }
            DataBean bean = (DataBean) o;
            // The name, reward and tip fields are ignored, so a row whose text alone changed still
            // counts as equal and is not refreshed.
            return task_id == bean.task_id && task_cate_id == bean.task_cate_id
                    && task_status == bean.task_status && complete_progress == bean.complete_progress
                    && count == bean.count;
        }

        @Override
        public int hashCode() {
            // Uses only the id and category, both of which are part of equals, so equal rows
            // always share a hash. Rows that differ only in status or progress collide on the hash
            // but stay unequal.
            return 31 * task_id + task_cate_id;
        }

        public int getTask_id() {
            return task_id;
        }

        public void setTask_id(int task_id) {
            this.task_id = task_id;
        }

        public String getTask_name() {
            return task_name;
        }

        public int getTask_type() {
            return task_type;
        }

        public int getTask_status() {
            return task_status;
        }

        public void setTask_status(int task_status) {
            this.task_status = task_status;
        }

        public int getTask_cate_id() {
            return task_cate_id;
        }

        public void setTask_cate_id(int task_cate_id) {
            this.task_cate_id = task_cate_id;
        }

        public String getTask_cate_name() {
            return task_cate_name;
        }

        public void setTask_cate_name(String task_cate_name) {
            this.task_cate_name = task_cate_name;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public String getIntegral() {
            return integral;
        }

        public String getVouchers_price() {
            return vouchers_price;
        }

        public String getException_data() {
            return exception_data;
        }

        public int getComplete_condition() {
            return complete_condition;
        }

        public int getComplete_progress() {
            return complete_progress;
        }

        public void setComplete_progress(int complete_progress) {
            this.complete_progress = complete_progress;
        }

        public String getUrl_redirect() {
            return url_redirect;
        }

        public int getUrl_redirect_code() {
            return url_redirect_code;
        }

        public TipsBean getTips() {
            return tips;
        }

        public static class TipsBean {
            private String task_name;
            private String task_intro;

            public String getTask_name() {
                return task_name;
            }

            public String getTask_intro() {
                return task_intro;
            }
        }
    }
}
