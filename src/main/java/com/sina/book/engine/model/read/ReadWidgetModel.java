package com.sina.book.engine.model.read;

import com.sina.book.api.ApiClient;
import com.sina.book.api.ApiCallback;
import com.sina.book.engine.entity.read.ReadCommend;
import com.sina.book.utils.user.UserSession;

/**
 * Both methods send the current access token with bookId and chapterId, and differ only in the
 * service call used.
 */
public class ReadWidgetModel {
    public void getCommendInfo(String bookId, String chapterId, ApiCallback<ReadCommend> callback) {
        ApiClient.getInstance().getService().fetchReadCommend(
                UserSession.getAccessToken(), bookId, chapterId).enqueue(callback);
    }

    public void putCommendInfo(String bookId, String chapterId, ApiCallback<ReadCommend> callback) {
        ApiClient.getInstance().getService().addRecommend(
                UserSession.getAccessToken(), bookId, chapterId).enqueue(callback);
    }

}
