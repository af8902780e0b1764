/*
 * Fetches account binding info for a token the caller supplies.
 */
package com.sina.book.engine.model;

import com.sina.book.api.ApiCallback;
import com.sina.book.api.ApiClient;
import com.sina.book.engine.entity.net.UserBindInfoBean;

/**
 * 账号绑定信息
 */
public class UserBindInfoModel {

    public void getUserBindInfo(String token, ApiCallback<UserBindInfoBean> callback) {
        // The token comes from the caller, not UserSession.
        ApiClient.getInstance().getService().fetchBindInfo(token).enqueue(callback);
    }
}
