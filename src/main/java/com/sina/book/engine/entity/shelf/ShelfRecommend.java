/*
 * Read-only set of books suggested for the shelf, split into two lists. Each RecommendBean holds
 * only a book id and a cover.
 */
package com.sina.book.engine.entity.shelf;

import com.sina.book.engine.entity.net.Common;
import java.util.List;

/**
 * 首次启动时推荐放上书架的书，按男女分开
 */
public class ShelfRecommend extends Common {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Either list may be null when never set, so check before iterating.
         */
        private List<RecommendBean> boy;
        private List<RecommendBean> girl;

        public List<RecommendBean> getBoy() {
            return boy;
        }

        public List<RecommendBean> getGirl() {
            return girl;
        }

        public static class RecommendBean {
            private String book_id;
            private String cover;

            public String getBook_id() {
                return book_id;
            }

            public String getCover() {
                return cover;
            }
        }
    }
}
