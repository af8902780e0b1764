/*
 * Wraps four invite-code requests: fetching the user's own code, paging the invite history,
 * claiming a reward for an invited user, and submitting someone else's code. Each request sends
 * its own INAME constant so that one endpoint can tell them apart, and each carries the current
 * access token. The two write requests also send a signature from AppClientInfo.getSign over the
 * value the user supplied.
 */
package com.sina.book.engine.model;

import com.sina.book.api.ApiCallback;
import com.sina.book.api.ApiClient;
import com.sina.book.callback.RequestFailureCallback;
import com.sina.book.engine.entity.net.Common;
import com.sina.book.engine.entity.net.ShareCodeBean;
import com.sina.book.engine.entity.net.ShareHistoryBean;
import com.sina.book.utils.AppClientInfo;
import com.sina.book.utils.user.UserSession;

/**
 * 邀请码：四个请求共用一个接口地址，由 iname 区分
 */
public class ShareModel {

    /**
     * These iname values select the server action. Changing one sends a request to a different
     * action.
     */
    private static final String INAME_CODE = "invite_code";

    private static final String INAME_HISTORY = "invite_history";

    private static final String INAME_EXCHANGE = "invite_exchange";

    private static final String INAME_SUBMIT = "invite_submit";

    /**
     * 我的邀请码
     */
    public void getShareCode(ApiCallback<ShareCodeBean> callback, RequestFailureCallback failureCallback) {
        // The failure listener is attached before enqueue so it is already in place when the
        // callback can first fire.
        callback.setCallBackFailListener(failureCallback);
        ApiClient.getInstance().getService().fetchInviteCode(INAME_CODE, UserSession.getAccessToken()).enqueue(callback);
    }

    /**
     * 邀请记录
     */
    public void getShareHistory(String page, ApiCallback<ShareHistoryBean> callback, RequestFailureCallback failureCallback) {
        callback.setCallBackFailListener(failureCallback);
        ApiClient.getInstance().getService().fetchInviteHistory(INAME_HISTORY, page, UserSession.getAccessToken()).enqueue(callback);
    }

    /**
     * 领取邀请某位用户的奖励
     */
    public void getInviteCode(String exchangeUserId, ApiCallback<Common> callback) {
        // The signature covers exchangeUserId alone, and the same id also goes out as a plain
        // parameter beside it.
        ApiClient.getInstance().getService().exchangeInviteCode(UserSession.getAccessToken(), exchangeUserId,
                AppClientInfo.getSign(exchangeUserId, true), INAME_EXCHANGE).enqueue(callback);
    }

    /**
     * 填写别人的邀请码，领取免费卡
     */
    public void getShareIntegral(String code, String source, ApiCallback<Common> callback) {
        // Only code is signed; source is sent unsigned.
        ApiClient.getInstance().getService().submitInviteCode(INAME_SUBMIT, code, AppClientInfo.getSign(code, true),
                UserSession.getAccessToken(), source).enqueue(callback);
    }
}
