/*
 * Holds the cloud bookshelf reply, nested several levels deep: data holds booklist, booklist holds
 * groups, each group holds onlineBooks, each book holds bookInfo, and bookInfo holds one chapter.
 * To read a book's title, walk getData().getBooklist().getGroups(), then each group's
 * getOnlineBooks(), then getBookInfo().getTitle(). Any level left null stops that walk with a
 * NullPointerException. Times are boxed Longs at group level, but lastReadTime is a String on each
 * book.
 */
package com.sina.book.engine.entity.net;

import java.util.List;

/**
 * 云端书架，键名与上传的 BookShelf 一致（驼峰）；每本书另带 bookInfo
 */
public class NetBookShelf extends Common {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private BooklistBean booklist;

        public BooklistBean getBooklist() {
            return booklist;
        }

        public static class BooklistBean {
            private List<GroupsBean> groups;

            public List<GroupsBean> getGroups() {
                return groups;
            }

            /**
             * One shelf group: a name, three boxed Long times that stay null when absent, and the
             * onlineBooks it contains.
             */
            public static class GroupsBean {
                private String name;
                private Long creatTime;
                private Long lastReadTime;
                private Long addTopTime;
                private List<OnlineBooksBean> onlineBooks;

                public String getName() {
                    return name;
                }

                public Long getCreatTime() {
                    return creatTime;
                }

                public Long getLastReadTime() {
                    return lastReadTime;
                }

                public Long getAddTopTime() {
                    return addTopTime;
                }

                public List<OnlineBooksBean> getOnlineBooks() {
                    return onlineBooks;
                }

                public static class OnlineBooksBean {
                    private String bookId;
                    /**
                     * lastReadTime is a String here, although the group's lastReadTime is a Long.
                     * Ordering books against groups therefore needs Long.parseLong, which throws
                     * NumberFormatException on null or non-numeric text.
                     */
                    private String lastReadTime;
                    /**
                     * addTopTime is a boxed Long like the group's, so pinned order can be compared
                     * directly once it is checked for null.
                     */
                    private Long addTopTime;
                    /**
                     * bookInfo repeats bookId alongside the display data, and nothing here checks
                     * that the two ids match.
                     */
                    private BookInfoBean bookInfo;

                    public String getBookId() {
                        return bookId;
                    }

                    public String getLastReadTime() {
                        return lastReadTime;
                    }

                    public Long getAddTopTime() {
                        return addTopTime;
                    }

                    public BookInfoBean getBookInfo() {
                        return bookInfo;
                    }

                    /**
                     * Book display data: title, author, intro, cover img, paytype and ownerName as
                     * strings, plus a chapter count and one ChapterBean.
                     */
                    public static class BookInfoBean {
                        private String bookId;
                        private String title;
                        private String author;
                        private String intro;
                        private String img;
                        private String paytype;
                        /**
                         * chapterCount is text, not an int like BookDetail's chapter_num, so
                         * counting or comparing needs Integer.parseInt first.
                         */
                        private String chapterCount;
                        private String ownerName;
                        private ChapterBean chapter;

                        public String getBookId() {
                            return bookId;
                        }

                        public String getTitle() {
                            return title;
                        }

                        public String getAuthor() {
                            return author;
                        }

                        public String getIntro() {
                            return intro;
                        }

                        public String getImg() {
                            return img;
                        }

                        public String getPaytype() {
                            return paytype;
                        }

                        public String getChapterCount() {
                            return chapterCount;
                        }

                        public String getOwnerName() {
                            return ownerName;
                        }

                        public ChapterBean getChapter() {
                            return chapter;
                        }

                        /**
                         * The single chapter attached to the book: chapterId, chapterName, isVip
                         * and sNum, all strings; sNum is read through getSNum.
                         */
                        public static class ChapterBean {
                            private String chapterId;
                            private String chapterName;
                            private String isVip;
                            private String sNum;

                            public String getChapterId() {
                                return chapterId;
                            }

                            public String getChapterName() {
                                return chapterName;
                            }

                            public String getIsVip() {
                                return isVip;
                            }

                            public String getSNum() {
                                return sNum;
                            }
                        }
                    }
                }
            }
        }
    }
}
