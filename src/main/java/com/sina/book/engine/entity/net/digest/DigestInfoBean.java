/*
 * Maps one digest's detail response. data carries the digest's book and chapter ids, title,
 * content, cover, creation time and comment count, plus the poster in user and the book card in
 * book. A book id appears twice, at data level and inside book, and each is read from its own key.
 * Counts and times arrive as strings, while the book's discount fields are ints.
 */
package com.sina.book.engine.entity.net.digest;

import com.sina.book.engine.entity.net.Common;

public class DigestInfoBean extends Common {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String bookId;
        private String chapterId;
        private String title;
        private String content;
        private String cover;
        private String createTime;
        /**
         * commentCount is a string here, but favCount in DigestListBean is an int, so counts need
         * different handling depending on the field.
         */
        private String commentCount;
        private UserBean user;
        private BookBean book;

        public String getBookId() {
            return bookId;
        }

        public String getChapterId() {
            return chapterId;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getCover() {
            return cover;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getCommentCount() {
            return commentCount;
        }

        public UserBean getUser() {
            return user;
        }

        public BookBean getBook() {
            return book;
        }

        public static class UserBean {
            private String avatar;
            /**
             * The key is username here, not user_name as in the comment responses, so the JSON key
             * differs.
             */
            private String username;

            public String getAvatar() {
                return avatar;
            }

            public String getUsername() {
                return username;
            }
        }

        public static class BookBean {
            private String bookId;
            private String shortName;
            private String cover;
            private String cateName;
            /**
             * discount and isDiscount read 0 when absent, the same as an explicit 0.
             */
            private int discount;
            private int isDiscount;
            /**
             * boardList wraps a single name. A missing board leaves it null, so
             * getBoardList().getName() needs a null check.
             */
            private BoardListBean boardList;

            public String getBookId() {
                return bookId;
            }

            public String getShortName() {
                return shortName;
            }

            public String getCover() {
                return cover;
            }

            public String getCateName() {
                return cateName;
            }

            public int getDiscount() {
                return discount;
            }

            public int getIsDiscount() {
                return isDiscount;
            }

            public BoardListBean getBoardList() {
                return boardList;
            }

            public static class BoardListBean {
                private String name;

                public String getName() {
                    return name;
                }
            }
        }
    }
}
