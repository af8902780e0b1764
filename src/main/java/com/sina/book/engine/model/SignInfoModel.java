/*
 * Fetches sign-in info for the current user and holds the API_VERSION that SignedModel's submit
 * request also sends.
 */
package com.sina.book.engine.model;

import com.sina.book.api.ApiCallback;
import com.sina.book.api.ApiClient;
import com.sina.book.callback.RequestFailureCallback;
import com.sina.book.engine.entity.net.SignInfo;
import com.sina.book.utils.user.UserSession;

/**
 * 签到信息
 */
public class SignInfoModel {

    /**
     * 签到接口版本，签到信息与签到提交共用
     */
    public static final String API_VERSION = "1";

    public void getSignInfo(ApiCallback<SignInfo> callback, RequestFailureCallback failureCallback) {
        // Attaching failureCallback before enqueue lets it receive this request's failures.
        callback.setCallBackFailListener(failureCallback);
        ApiClient.getInstance().getService().fetchSignInfo(UserSession.getAccessToken(), API_VERSION).enqueue(callback);
    }
}
