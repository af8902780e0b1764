/*
 * Holds one module of randomly picked books from the same category as Gson parses it: the module's
 * title from model_name and its cate_rand_list entries. Each entry carries only an id, name, cover
 * and intro.
 */
package com.sina.book.engine.entity.net.book.modulebean;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * 同类随机推荐的书
 */
public class CateRandBooksBean {
    @SerializedName("model_name")
    private String modelName;
    /**
     * Null when the response omits cate_rand_list, so callers must check it before iterating.
     */
    @SerializedName("cate_rand_list")
    private List<CateRandListBean> cateRandList;

    public String getModelName() {
        return modelName;
    }

    public List<CateRandListBean> getCateRandList() {
        return cateRandList;
    }

    public static class CateRandListBean {
        @SerializedName("book_id")
        private String bookId;
        @SerializedName("book_name")
        private String bookName;
        private String cover;
        private String intro;

        public String getBookId() {
            return bookId;
        }

        public String getBookName() {
            return bookName;
        }

        public String getCover() {
            return cover;
        }

        public String getIntro() {
            return intro;
        }
    }
}
