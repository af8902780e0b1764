/*
 * Models a search-suggestion response. The outer object adds a data member to whatever Common
 * carries; data pairs the queried keyword with a suggest block; and that block holds two string
 * lists, one under author_suggest and one under book_suggest. @SerializedName ties each Java field
 * to its wire key, so a field can be renamed freely, but the annotation strings must keep matching
 * the incoming keys.
 */
package com.sina.book.engine.entity.search.net;

import com.google.gson.annotations.SerializedName;
import com.sina.book.engine.entity.net.Common;

import java.util.List;

public class SearchSuggestBean extends Common {

    @SerializedName("data")
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        @SerializedName("keyword")
        private String keyword;
        @SerializedName("suggest")
        private SuggestBean suggest;

        public String getKeyword() {
            return keyword;
        }

        public void setKeyword(String keyword) {
            this.keyword = keyword;
        }

        public SuggestBean getSuggest() {
            return suggest;
        }

        public void setSuggest(SuggestBean suggest) {
            this.suggest = suggest;
        }

        public static class SuggestBean {
            @SerializedName("author_suggest")
            private List<String> authorSuggest;
            @SerializedName("book_suggest")
            private List<String> bookSuggest;

            public List<String> getAuthorSuggest() {
                return authorSuggest;
            }

            public void setAuthorSuggest(List<String> authorSuggest) {
                this.authorSuggest = authorSuggest;
            }

            public List<String> getBookSuggest() {
                return bookSuggest;
            }

            public void setBookSuggest(List<String> bookSuggest) {
                this.bookSuggest = bookSuggest;
            }
        }
    }
}
