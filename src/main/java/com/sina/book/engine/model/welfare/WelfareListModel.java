/*
 * Requests one page of the welfare list with the current user's access token and passes the
 * asynchronous Retrofit result straight to the caller's ApiCallback.
 */
package com.sina.book.engine.model.welfare;

import com.sina.book.api.ApiCallback;
import com.sina.book.api.ApiClient;
import com.sina.book.engine.entity.net.welfaer.WelfareList;
import com.sina.book.utils.user.UserSession;

/**
 * 福利列表
 */
public class WelfareListModel {

    public void getWelfareList(int page, ApiCallback<WelfareList> callback) {
        ApiClient.getInstance().getService().fetchWelfareList(UserSession.getAccessToken(), page).enqueue(callback);
    }
}
