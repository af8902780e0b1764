/*
 * Reports to the server the chapter the user has reached in a book, without waiting for a result.
 * The call is enqueued with the current token, success is ignored and a failure is only logged.
 */
package com.sina.book.engine.model;

import com.sina.book.api.ApiCallback;
import com.sina.book.api.ApiClient;
import com.sina.book.engine.entity.net.ReadProcess;
import com.sina.book.utils.common.Logger;
import com.sina.book.utils.user.UserSession;

import retrofit2.Call;
import retrofit2.Response;

public class ReadProcessModel {
    /**
     * 上报阅读进度，失败时只记录日志
     *
     * @param bookId
     */
    public void setReadProcess(String bookId, String chapterId) {
        String token = UserSession.getAccessToken();
        Call<ReadProcess> call = ApiClient.getInstance().getService().setReadProcess(bookId, token, chapterId);
        call.enqueue(new ApiCallback<ReadProcess>() {
            @Override
            public void success(Call<ReadProcess> call, Response<ReadProcess> response) {

            }

            @Override
            public void onFailure(Call<ReadProcess> call, Throwable t) {
                // A failure only logs the throwable's message. Nothing is retried or shown to the
                // user.
                Logger.info(Logger.getCallerInfo() + t.getMessage());
            }
        });
    }
}
