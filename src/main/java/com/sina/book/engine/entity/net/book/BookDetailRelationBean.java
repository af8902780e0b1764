/*
 * Holds a response whose data object groups three related-book sections, each bound by
 * @SerializedName from a snake_case key to a camelCase field. The section classes come from the
 * modulebean package, and this file only stores and returns them without checks.
 */
package com.sina.book.engine.entity.net.book;

import com.google.gson.annotations.SerializedName;
import com.sina.book.engine.entity.net.Common;
import com.sina.book.engine.entity.net.book.modulebean.CateRandBooksBean;
import com.sina.book.engine.entity.net.book.modulebean.CateRankBooksBean;
import com.sina.book.engine.entity.net.book.modulebean.OtherBookBean;

public class BookDetailRelationBean extends Common {

    /**
     * The annotation repeats the field name, so the key read is data either way.
     */
    @SerializedName("data")
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Any of the three sections is null when its key is absent, so callers must check each one
         * separately.
         */
        @SerializedName("other_book")
        private OtherBookBean otherBook;
        @SerializedName("cate_rand_books")
        private CateRandBooksBean cateRandBooks;
        @SerializedName("cate_rank_books")
        private CateRankBooksBean cateRankBooks;

        public OtherBookBean getOtherBook() {
            return otherBook;
        }

        public void setOtherBook(OtherBookBean otherBook) {
            this.otherBook = otherBook;
        }

        public CateRandBooksBean getCateRandBooks() {
            return cateRandBooks;
        }

        public void setCateRandBooks(CateRandBooksBean cateRandBooks) {
            this.cateRandBooks = cateRandBooks;
        }

        public CateRankBooksBean getCateRankBooks() {
            return cateRankBooks;
        }

        public void setCateRankBooks(CateRankBooksBean cateRankBooks) {
            this.cateRankBooks = cateRankBooks;
        }
    }
}
