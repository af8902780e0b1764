/*
 * Asks the server for version info for platform "android". failureCallback is attached to the
 * callback before the request is enqueued.
 */
package com.sina.book.engine.model;

import com.sina.book.api.ApiCallback;
import com.sina.book.api.ApiClient;
import com.sina.book.callback.RequestFailureCallback;
import com.sina.book.engine.entity.net.CheckAppVersion;

/**
 * 检查应用版本更新
 */
public class CheckAppVersionModel {
    public void getCheckAppVersionData( ApiCallback<CheckAppVersion> callback, RequestFailureCallback failureCallback) {
        callback.setCallBackFailListener(failureCallback);
        ApiClient.getInstance().getService().checkAppVersion("android").enqueue(callback);
    }
}
