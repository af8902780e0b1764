/*
 * Fetches the user's UserException data with the current access token and routes failures to the
 * caller's listener.
 */
package com.sina.book.engine.model;

import com.sina.book.api.ApiCallback;
import com.sina.book.api.ApiClient;
import com.sina.book.callback.RequestFailureCallback;
import com.sina.book.engine.entity.user.UserException;
import com.sina.book.utils.user.UserSession;

/**
 * 用户经验等级数据
 */
public class UserExceptionModel {

    public void getUserExceptionData(ApiCallback<UserException> callback, RequestFailureCallback failureCallback) {
        // The listener is set before enqueue so failures of this request reach failureCallback.
        callback.setCallBackFailListener(failureCallback);
        ApiClient.getInstance().getService().fetchUserException(UserSession.getAccessToken()).enqueue(callback);
    }
}
