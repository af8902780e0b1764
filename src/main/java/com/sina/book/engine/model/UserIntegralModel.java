/*
 * Fetches a page of integral records and the integral rules for the current user, attaching the
 * caller's failure listener to each request.
 */
package com.sina.book.engine.model;

import com.sina.book.api.ApiCallback;
import com.sina.book.api.ApiClient;
import com.sina.book.callback.RequestFailureCallback;
import com.sina.book.engine.entity.net.IntegralInfoBean;
import com.sina.book.engine.entity.net.IntegralRuleBean;
import com.sina.book.utils.user.UserSession;

/**
 * 积分明细与积分规则
 */
public class UserIntegralModel {

    public void getUserIntegral(String page, ApiCallback<IntegralInfoBean> callback, RequestFailureCallback failureCallback) {
        // page is passed through as a string; each call fetches one page.
        callback.setCallBackFailListener(failureCallback);
        ApiClient.getInstance().getService().fetchIntegralInfo(UserSession.getAccessToken(), page).enqueue(callback);
    }

    public void getUserRule(ApiCallback<IntegralRuleBean> callback, RequestFailureCallback failureCallback) {
        // The rules request carries only the access token, with no paging.
        callback.setCallBackFailListener(failureCallback);
        ApiClient.getInstance().getService().fetchIntegralRules(UserSession.getAccessToken()).enqueue(callback);
    }
}
