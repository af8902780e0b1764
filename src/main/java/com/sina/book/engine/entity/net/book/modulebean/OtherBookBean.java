/*
 * Maps the module of the author's other works through Gson: a module name and a list of books.
 * Each book repeats the book fields of the ranking module but swaps the read count for a status
 * name, and each author carries an id as well as a name.
 */
package com.sina.book.engine.entity.net.book.modulebean;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * 作者的其他作品
 */
public class OtherBookBean {
    @SerializedName("model_name")
    private String modelName;
    @SerializedName("author_other_books")
    private List<AuthorOtherBooksBean> authorOtherBooks;

    public String getModelName() {
        return modelName;
    }

    public List<AuthorOtherBooksBean> getAuthorOtherBooks() {
        return authorOtherBooks;
    }

    public static class AuthorOtherBooksBean {
        @SerializedName("book_id")
        private String bookId;
        @SerializedName("book_name")
        private String bookName;
        private String cover;
        private String intro;
        /**
         * Null when authors is absent. Any element may still lack author_id or author_name, which
         * then read as null.
         */
        private List<AuthorsBean> authors;
        private CateBean cate;
        @SerializedName("tag_list")
        private List<String> tagList;
        /**
         * The status arrives as display text, and nothing in this class converts it to a code.
         */
        @SerializedName("status_name")
        private String statusName;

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

        public List<AuthorsBean> getAuthors() {
            return authors;
        }

        public CateBean getCate() {
            return cate;
        }

        public List<String> getTagList() {
            return tagList;
        }

        public String getStatusName() {
            return statusName;
        }

        /**
         * Unlike AuthorsBeanX in the ranking module, each author also carries author_id, so
         * entries can be told apart by id rather than by name.
         */
        public static class AuthorsBean {
            @SerializedName("author_id")
            private String authorId;
            @SerializedName("author_name")
            private String authorName;

            public String getAuthorId() {
                return authorId;
            }

            public String getAuthorName() {
                return authorName;
            }
        }

        public static class CateBean {
            @SerializedName("cate_name")
            private String cateName;

            public String getCateName() {
                return cateName;
            }
        }
    }
}
