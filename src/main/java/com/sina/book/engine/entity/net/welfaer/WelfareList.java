/*
 * Read-only page of welfare records: DataBean pairs paging info with a list of ListBean rows, each
 * holding a title, a cover, an amount, a give type and time strings. Only getters exist, so
 * nothing shown here writes the fields.
 */
package com.sina.book.engine.entity.net.welfaer;

import com.sina.book.engine.entity.net.Common;
import java.util.List;

public class WelfareList extends Common {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private PageInfoBean page_info;
        /**
         * Stays null when never set, so callers should check it before iterating.
         */
        private List<ListBean> list;

        public PageInfoBean getPage_info() {
            return page_info;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class PageInfoBean {
            /**
             * Being an int, it stays 0 when never set, so a missing value reads the same as zero
             * pages.
             */
            private int totalPage;

            public int getTotalPage() {
                return totalPage;
            }
        }

        public static class ListBean {
            private String title;
            private String cover;
            /**
             * Kept as a String, so sums or comparisons need parsing first.
             */
            private String amount;
            private String give_type;
            private String form_time;
            private String now_time;
            private String vocher_end_time;

            public String getTitle() {
                return title;
            }

            public String getCover() {
                return cover;
            }

            public String getAmount() {
                return amount;
            }

            public String getGive_type() {
                return give_type;
            }

            public String getForm_time() {
                return form_time;
            }

            public String getNow_time() {
                return now_time;
            }

            public String getVocher_end_time() {
                return vocher_end_time;
            }
        }
    }
}
