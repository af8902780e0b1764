/*
 * Reports a book id and chapter id, together with the current access token, to the server without
 * using the reply.
 */
package com.sina.book.engine.model;

import com.sina.book.api.ApiCallback;
import com.sina.book.api.ApiClient;
import com.sina.book.engine.entity.net.SendChapterId;
import com.sina.book.utils.user.UserSession;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 上报阅读的章节
 */
public class SendChapterStatiModel {

    public void sendChapterStati(String bid, String cid) {
        ApiClient.getInstance().getService().reportChapterException(bid, cid, UserSession.getAccessToken())
                .enqueue(new ApiCallback<SendChapterId>() {
                    // The empty success discards the reply; no caller is told the outcome.
                    @Override
                    public void success(Call<SendChapterId> call, Response<SendChapterId> response) {
                    }
                });
    }
}
