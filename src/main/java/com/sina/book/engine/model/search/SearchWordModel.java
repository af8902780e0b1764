package com.sina.book.engine.model.search;

import com.sina.book.api.ApiClient;
import com.sina.book.api.ApiCallback;
import com.sina.book.engine.entity.net.SearchWord;

/**
 * 搜索页面
 */
public class SearchWordModel {


    /**
     * 获取搜索热词
     */
    public void getSearchWordData(ApiCallback<SearchWord> callback) {
        // With no page given, this asks for page 1 and 10 words.
        ApiClient.getInstance().getService().fetchHotWords(1, 10).enqueue(callback);
    }

    public void getSearchWordData(int page, ApiCallback<SearchWord> callback) {
        // With a page given, this always asks for 9 words.
        ApiClient.getInstance().getService().fetchHotWords(page, 9).enqueue(callback);
    }


}
