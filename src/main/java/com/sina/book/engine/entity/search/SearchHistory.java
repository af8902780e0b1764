/*
 * Mutable row of stored search history, one per uid. The words travel as a single JSON string, so
 * adding or removing a word means rewriting the whole of searchjson.
 */
package com.sina.book.engine.entity.search;

/**
 * 搜索历史，存于 SearchHistory 表，每个用户一行，searchjson 为历史词列表的 json
 */
public class SearchHistory {
    private Long id;
    private String uid;
    private String searchjson;

    public SearchHistory(Long id, String uid, String searchjson) {
        this.id = id;
        this.uid = uid;
        this.searchjson = searchjson;
    }

    public SearchHistory() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getSearchjson() {
        return searchjson;
    }

    public void setSearchjson(String searchjson) {
        this.searchjson = searchjson;
    }
}
