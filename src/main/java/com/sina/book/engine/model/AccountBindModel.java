/*
 * Sends an account-binding request through the shared API client service. The nine string
 * arguments go to bindAccount in the same order, and the asynchronous result goes to the supplied
 * callback.
 */
package com.sina.book.engine.model;

import com.sina.book.api.ApiCallback;
import com.sina.book.api.ApiClient;
import com.sina.book.engine.entity.net.AccountBindBean;

public class AccountBindModel {

    public void getBindData(
                    String accessToken,
                    String type,
                    String phone,
                    String code,
                    String openId,
                    String verifyType,
                    String bindStatus,
                    String bindUid,
                    String retVerify,
                    ApiCallback<AccountBindBean> callback) {

        // Nothing is validated or transformed here; enqueue returns at once and the callback runs
        // when the request finishes.
        ApiClient.getInstance().getService()
                        .bindAccount(accessToken, type, phone, code, openId, verifyType,
                                        bindStatus, bindUid, retVerify)
                        .enqueue(callback);
    }

}
