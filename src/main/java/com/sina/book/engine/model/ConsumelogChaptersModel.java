/*
 * Requests one page of the signed-in user's chapter consumption log for a book. The failure
 * listener is attached to the callback, the access token is read at call time, and the call is
 * enqueued so the callback receives the result asynchronously.
 */
package com.sina.book.engine.model;

import com.sina.book.api.ApiCallback;
import com.sina.book.api.ApiClient;
import com.sina.book.callback.RequestFailureCallback;
import com.sina.book.engine.entity.user.ConsumelogChapters;
import com.sina.book.utils.user.UserSession;

import retrofit2.Call;

public class ConsumelogChaptersModel {

    public void getConsumelogChaptersData(int page, int psize, String bookId, ApiCallback<ConsumelogChapters> callback, RequestFailureCallback failureCallback) {
        callback.setCallBackFailListener(failureCallback);
        String token = UserSession.getAccessToken();
        Call<ConsumelogChapters> call = ApiClient.getInstance().getService().fetchConsumeChapterLog(token, page, psize, bookId);
        call.enqueue(callback);
    }
}
