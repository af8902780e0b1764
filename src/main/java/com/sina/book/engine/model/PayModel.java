package com.sina.book.engine.model;

import com.sina.book.api.ApiCallback;
import com.sina.book.api.ApiClient;
import com.sina.book.engine.entity.pay.Pay;
import com.sina.book.utils.user.UserSession;

import retrofit2.Call;

public class PayModel {
    /**
     * 微信支付的kvp信息
     *
     * @param id
     */
    public void getWxPayKvp(int id, ApiCallback<Pay> callback) {
        // All three pay methods differ only in the channel name sent. The id and token are passed
        // the same way.
        Call<Pay> call = ApiClient.getInstance().getService().recharge("wxpay", id, UserSession.getAccessToken());
        call.enqueue(callback);

    }

    /**
     * 支付宝的kvp信息
     *
     * @param id
     */
    public void getAliPayKvp(int id, ApiCallback<Pay> callback) {
        Call<Pay> call = ApiClient.getInstance().getService().recharge("alipay", id, UserSession.getAccessToken());
        call.enqueue(callback);

    }

    /**
     * qq支付的kvp信息
     *
     * @param id
     */
    public void getQQPay(int id, ApiCallback<Pay> callback) {
        Call<Pay> call = ApiClient.getInstance().getService().recharge("qpay", id, UserSession.getAccessToken());
        call.enqueue(callback);

    }
}
