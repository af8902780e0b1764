/*
 * Response model for a user's fans standing across books. It adds data.fans_list to Common, a page
 * with an is_last_page flag and a list of ListBean entries. Each entry is one book, with its id
 * and name, the user's fans points and fans level, and the point value given for the next level.
 * Every member is a plain getter or setter.
 */
package com.sina.book.engine.entity.net.user;

import com.sina.book.engine.entity.net.Common;

import java.util.List;

public class FansLevel extends Common {

    /**
     * fans_list : {"is_last_page":1,"list":[]}
     */

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }


    public static class DataBean {
        /**
         * is_last_page : 1
         * list : []
         */

        private FansListBean fans_list;

        public FansListBean getFans_list() {
            return fans_list;
        }

        public void setFans_list(FansListBean fans_list) {
            this.fans_list = fans_list;
        }


        /**
         * Paging wrapper for the per-book entries. is_last_page is an int flag, with 1 in the
         * sample JSON above.
         */
        public static class FansListBean {
            private int is_last_page;
            private List<ListBean> list;

            public int getIs_last_page() {
                return is_last_page;
            }

            public void setIs_last_page(int is_last_page) {
                this.is_last_page = is_last_page;
            }

            public List<ListBean> getList() {
                return list;
            }

            public void setList(List<ListBean> list) {
                this.list = list;
            }
            /**
             * One book's fans record. Points and levels are ints, while the book id stays a
             * String.
             */
            public static class ListBean {
                private String book_id;// 图书id
                private int fans_value;// 粉丝积分
                private String book_name;// 书名
                private int fans_level;// 粉丝等级
                private int next_fans_val;// 下一等级 积分数

                public String getBook_id() {
                    return book_id;
                }

                public void setBook_id(String book_id) {
                    this.book_id = book_id;
                }

                public int getFans_value() {
                    return fans_value;
                }

                public void setFans_value(int fans_value) {
                    this.fans_value = fans_value;
                }

                public String getBook_name() {
                    return book_name;
                }

                public void setBook_name(String book_name) {
                    this.book_name = book_name;
                }

                public int getFans_level() {
                    return fans_level;
                }

                public void setFans_level(int fans_level) {
                    this.fans_level = fans_level;
                }

                public int getNext_fans_val() {
                    return next_fans_val;
                }

                public void setNext_fans_val(int next_fans_val) {
                    this.next_fans_val = next_fans_val;
                }
            }
        }


    }
}
