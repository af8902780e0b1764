package com.sina.book.engine.model.read;

import com.sina.book.api.ApiClient;
import com.sina.book.api.ApiCallback;
import com.sina.book.engine.entity.read.ReadCommend;
import com.sina.book.utils.user.UserSession;

/**
 * Both methods send the current access token with vip and at, and differ only in the service call
 * used.
 */
public class ReadWidgetModel {
    public void getCommendInfo(String vip, String at, ApiCallback<ReadCommend> callback) {
        ApiClient.getInstance().getService().fetchReadCommend(
                UserSession.getAccessToken(), vip, at).enqueue(callback);
    }

    public void putCommendInfo(String vip, String at, ApiCallback<ReadCommend> callback) {
        ApiClient.getInstance().getService().addRecommend(
                UserSession.getAccessToken(), vip, at).enqueue(callback);
    }

}
