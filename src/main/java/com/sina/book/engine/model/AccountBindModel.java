package com.sina.book.engine.model;

import com.sina.book.api.ApiCallback;
import com.sina.book.api.ApiClient;
import com.sina.book.engine.entity.net.AccountBindBean;

public class AccountBindModel {

    public void getBindData(
                    String username,
                    String type,
                    String openid,
                    String nickname,
                    String avatar,
                    String access_token,
                    String expires_in,
                    String refresh_token,
                    String scope,
                    ApiCallback<AccountBindBean> callback) {

        ApiClient.getInstance().getService()
                        .bindAccount(username, type, openid, nickname, avatar, access_token,
                                        expires_in, refresh_token, scope)
                        .enqueue(callback);
    }

}
