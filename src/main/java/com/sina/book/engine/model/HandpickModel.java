/*
 * Fetches curated book lists: paged module books, and the book-city feed for a type and refresh
 * count. Each request sends the current access token and is enqueued asynchronously.
 */
package com.sina.book.engine.model;

import com.sina.book.api.ApiCallback;
import com.sina.book.api.ApiClient;
import com.sina.book.callback.RequestFailureCallback;
import com.sina.book.engine.entity.net.bookcity.BookCityBean;
import com.sina.book.engine.entity.net.handpick.ModelSecendBooks;
import com.sina.book.utils.user.UserSession;

import retrofit2.Call;
import retrofit2.Callback;

public class HandpickModel {
    /**
     * 获得精选数据
     *
     * @param id
     * @param page
     */
    public void getModelMoreBooks(String id, int page, Callback<ModelSecendBooks> callback) {

        // The page size is fixed at 20. This method takes a plain Callback, so no failure listener
        // is attached.
        Call<ModelSecendBooks> call = ApiClient.getInstance().getService().fetchModelBooks(UserSession.getAccessToken(), id, page, 20);
        call.enqueue(callback);
    }

    public void getHandpick(String type, int freshCount, ApiCallback<BookCityBean> callback, RequestFailureCallback failureCallback) {
        callback.setCallBackFailListener(failureCallback);
        Call<BookCityBean> call = ApiClient.getInstance().getService().fetchBookCity(UserSession.getAccessToken(), type, freshCount);
        call.enqueue(callback);

    }
}
