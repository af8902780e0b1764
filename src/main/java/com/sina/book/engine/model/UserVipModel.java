/*
 * Fetches the user's VIP level data with the current access token and routes failures to the
 * caller's listener.
 */
package com.sina.book.engine.model;

import com.sina.book.api.ApiCallback;
import com.sina.book.api.ApiClient;
import com.sina.book.callback.RequestFailureCallback;
import com.sina.book.engine.entity.user.UserVip;
import com.sina.book.utils.user.UserSession;

/**
 * 用户VIP等级数据
 */
public class UserVipModel {

    public void getUserVipData(ApiCallback<UserVip> callback, RequestFailureCallback failureCallback) {
        // The listener is attached first so failures of this request reach failureCallback.
        callback.setCallBackFailListener(failureCallback);
        ApiClient.getInstance().getService().fetchVipLevel(UserSession.getAccessToken()).enqueue(callback);
    }
}
