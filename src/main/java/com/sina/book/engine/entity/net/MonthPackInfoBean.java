/*
 * Holds the detail reply for one monthly pack. data joins packInfo, the pack's own header, with a
 * paged list of its books and an isMore flag for further pages. packInfo carries title, intro,
 * price, expireTime and limitTime as strings plus three primitive flags, so missing flags read
 * false. Each book entry gives ids, names, category, cover, intro, tags and an extraTitle.
 */
package com.sina.book.engine.entity.net;

import java.util.List;

public class MonthPackInfoBean extends Common {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private boolean isMore;
        private PackInfoBean packInfo;
        private List<ListBean> list;

        public boolean isIsMore() {
            return isMore;
        }

        public PackInfoBean getPackInfo() {
            return packInfo;
        }

        public List<ListBean> getList() {
            return list;
        }

        /**
         * Pack header: isExpire, isOrder and isOver are separate booleans, and no rule here ties
         * them together, so a caller that needs one state must choose the precedence itself. The
         * two time fields stay as unparsed strings.
         */
        public static class PackInfoBean {
            private String title;
            private String intro;
            private String price;
            private String expireTime;
            private String limitTime;
            private boolean isExpire;
            private boolean isOrder;
            private boolean isOver;

            public String getTitle() {
                return title;
            }

            public String getIntro() {
                return intro;
            }

            public String getPrice() {
                return price;
            }

            public String getExpireTime() {
                return expireTime;
            }

            public String getLimitTime() {
                return limitTime;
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

        /**
         * One book in the pack: bookId and the names are strings, tags is a list that stays null
         * when absent, and extraTitle is kept as given.
         */
        public static class ListBean {
            private String bookId;
            private String bookName;
            private String authorName;
            private String cateName;
            private String cover;
            private String intro;
            private List<String> tags;
            private String extraTitle;

            public String getBookId() {
                return bookId;
            }

            public String getBookName() {
                return bookName;
            }

            public String getAuthorName() {
                return authorName;
            }

            public String getCateName() {
                return cateName;
            }

            public String getCover() {
                return cover;
            }

            public String getIntro() {
                return intro;
            }

            public List<String> getTags() {
                return tags;
            }

            public String getExtraTitle() {
                return extraTitle;
            }
        }
    }
}
