/*
 * Maps a store module's more-list page: data.model_name names the module and data.data holds the
 * books. Each book exposes its raw fields plus two derived getters. One returns a status code from
 * ModuleHelper.statusToCode; the other builds a category-author line from two fields. Neither
 * derived value is stored, so each call recomputes it from the current fields.
 */
package com.sina.book.engine.entity.net.handpick;

import com.sina.book.engine.entity.net.Common;
import com.sina.book.utils.module.ModuleHelper;
import java.util.List;

/**
 * 书城模块的二级列表（更多）
 */
public class ModelSecendBooks extends Common {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String model_name;
        private List<Book> data;

        public String getModel_name() {
            return model_name;
        }

        public List<Book> getData() {
            return data;
        }

        public static class Book {
            private String book_id;
            private String title;
            private String cover;
            private String intro;
            private String author_name;
            private String cate_name;
            private String status_name;
            private List<String> tags;
            /**
             * is_discount and discount read 0 when absent.
             */
            private int is_discount;
            private int discount;

            /**
             * 状态码由 status_name 换算："1" 已完结，"2" 连载中，其他 "0"
             */
            public String getStatusCode() {
                // Passes status_name straight through, so a null status reaches statusToCode as
                // null.
                return ModuleHelper.statusToCode(status_name);
            }

            /**
             * 分类名在前、作者名在后，两者都有时用 "|" 隔开
             */
            public String getCateWithAuthor() {
                // Worked cases: cate_name "Fantasy" with author_name "Li" gives "Fantasy|Li". Only
                // the author gives "Li", only the category gives "Fantasy", and both null give an
                // empty string.
                StringBuffer stringBuffer = new StringBuffer();
                // The flag keeps the separator off when no category was written. An empty but
                // non-null cate_name still counts, giving "|Li".
                boolean isCate = false;
                if (cate_name != null) {
                    stringBuffer.append(cate_name);
                    isCate = true;
                }
                if (author_name != null) {
                    if (isCate) {
                        stringBuffer.append("|");
                    }
                    stringBuffer.append(author_name);
                }
                return stringBuffer.toString();
            }

            public String getBook_id() {
                return book_id;
            }

            public String getTitle() {
                return title;
            }

            public String getCover() {
                return cover;
            }

            public String getIntro() {
                return intro;
            }

            public String getAuthor_name() {
                return author_name;
            }

            public String getCate_name() {
                return cate_name;
            }

            public String getStatus_name() {
                return status_name;
            }

            public List<String> getTags() {
                return tags;
            }

            public int getIs_discount() {
                return is_discount;
            }

            public int getDiscount() {
                return discount;
            }
        }
    }
}
