/*
 * Holds the reply listing the user's own monthly packs: a page of ListBean entries with an isMore
 * flag in data. Entries use packId rather than id and carry endAt, covers and the same three state
 * flags as MonthPackInfoBean's header.
 */
package com.sina.book.engine.entity.net;

import java.util.List;

public class MyMonthPackBean extends Common {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private boolean isMore;
        private List<ListBean> list;

        public boolean isIsMore() {
            return isMore;
        }

        public List<ListBean> getList() {
            return list;
        }

        /**
         * endAt is a string here, while MonthPackBuyBean holds its endAt as a Long, so code moving
         * between them must convert. The three flags are primitives that read false when omitted.
         */
        public static class ListBean {
            private String packId;
            private String title;
            private String intro;
            private String endAt;
            private List<String> covers;
            private boolean isExpire;
            private boolean isOrder;
            private boolean isOver;

            public String getPackId() {
                return packId;
            }

            public String getTitle() {
                return title;
            }

            public String getIntro() {
                return intro;
            }

            public String getEndAt() {
                return endAt;
            }

            public List<String> getCovers() {
                return covers;
            }

            public boolean isIsExpire() {
                return isExpire;
            }

            public boolean isIsOrder() {
                return isOrder;
            }

            public boolean isIsOver() {
                return isOver;
            }
        }
    }
}
