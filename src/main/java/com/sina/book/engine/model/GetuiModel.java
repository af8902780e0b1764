/*
 * Reports the push client id and its channel, together with the current access token, to the
 * server without using the reply.
 */
package com.sina.book.engine.model;

import com.sina.book.api.ApiCallback;
import com.sina.book.api.ApiClient;
import com.sina.book.engine.entity.net.Common;
import com.sina.book.utils.user.UserSession;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 上报推送设备id
 */
public class GetuiModel {

    /**
     * @param clientId 推送客户端id
     * @param apply    推送通道，"gt" 或 "xiaomi"
     */
    public void sendCid(String clientId, String apply) {
        ApiClient.getInstance().getService().sendGetuiDevice(UserSession.getAccessToken(), clientId, apply)
                .enqueue(new ApiCallback<Common>() {
                    // The empty success means the response body is ignored. ApiCallback's other
                    // methods are not overridden here.
                    @Override
                    public void success(Call<Common> call, Response<Common> response) {
                    }
                });
    }
}
