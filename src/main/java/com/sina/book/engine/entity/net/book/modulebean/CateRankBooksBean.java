/*
 * Maps the same-category ranking module from JSON through Gson: a module name plus a list of
 * ranked books. Each ranked book nests its authors as a list and its category as an object, and
 * adds tag strings and a read count, so reading a category name takes getCate().getCateName().
 */
package com.sina.book.engine.entity.net.book.modulebean;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * 同类排行的书
 */
public class CateRankBooksBean {
    @SerializedName("model_name")
    private String modelName;
    @SerializedName("cate_rank_list")
    private List<CateRankListBean> cateRankList;

    public String getModelName() {
        return modelName;
    }

    public List<CateRankListBean> getCateRankList() {
        return cateRankList;
    }

    public static class CateRankListBean {
        @SerializedName("book_id")
        private String bookId;
        @SerializedName("book_name")
        private String bookName;
        private String cover;
        private String intro;
        /**
         * AuthorsBeanX carries only author_name. A book with several authors yields several
         * entries, and a null list means the key was absent.
         */
        private List<AuthorsBeanX> authors;
        private CateBean cate;
        @SerializedName("tag_list")
        private List<String> tagList;
        /**
         * Held as a long, so read counts above the int range still parse. A missing read_count
         * leaves 0.
         */
        @SerializedName("read_count")
        private long readCount;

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

        public List<AuthorsBeanX> getAuthors() {
            return authors;
        }

        public CateBean getCate() {
            return cate;
        }

        public List<String> getTagList() {
            return tagList;
        }

        public long getReadCount() {
            return readCount;
        }

        public static class AuthorsBeanX {
            @SerializedName("author_name")
            private String authorName;

            public String getAuthorName() {
                return authorName;
            }
        }

        /**
         * Declared apart from the same-named class in OtherBookBean, so neither can stand in for
         * the other.
         */
        public static class CateBean {
            @SerializedName("cate_name")
            private String cateName;

            public String getCateName() {
                return cateName;
            }
        }
    }
}
