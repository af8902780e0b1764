/*
 * Models a tag search response: besides what Common carries, it holds a tag count, a time string
 * and a data block with two lists of TagSearchBean. No field is annotated, so under Gson's default
 * naming each field name is itself the key it is read from.
 */
package com.sina.book.engine.entity.search.net;

import com.sina.book.engine.entity.net.Common;

import java.util.List;

public class SearchTagBean extends Common {

    /**
     * This is left null when the response has no data object, unlike the two scalar fields below,
     * which start at 0 and an empty string.
     */
    private DataBean data;
    private int tag_count = 0;
    private String now_time = "";

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public int getTag_count() {
        return tag_count;
    }

    public void setTag_count(int tag_count) {
        this.tag_count = tag_count;
    }

    public String getNow_time() {
        return now_time;
    }

    public void setNow_time(String now_time) {
        this.now_time = now_time;
    }

    public static class DataBean {
        private List<TagSearchBean> tag_search;
        private List<TagSearchBean> book_list_search;

        public List<TagSearchBean> getTag_search() {
            return tag_search;
        }

        public void setTag_search(List<TagSearchBean> tag_search) {
            this.tag_search = tag_search;
        }

        public List<TagSearchBean> getBook_list_search() {
            return book_list_search;
        }

        public void setBook_list_search(List<TagSearchBean> book_list_search) {
            this.book_list_search = book_list_search;
        }
    }
}
