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
     * @param amount
     */
    public void getWxPayKvp(int amount, ApiCallback<Pay> callback) {
        // All three pay methods differ only in the channel name sent. The amount and token are passed
        // the same way.
        Call<Pay> call = ApiClient.getInstance().getService().recharge("wxpay", amount, UserSession.getAccessToken());
        call.enqueue(callback);

    }

    /**
     * 支付宝的kvp信息
     *
     * @param amount
     */
    public void getAliPayKvp(int amount, ApiCallback<Pay> callback) {
        Call<Pay> call = ApiClient.getInstance().getService().recharge("alipay", amount, UserSession.getAccessToken());
        call.enqueue(callback);

    }

    /**
     * qq支付的kvp信息
     *
     * @param amount
     */
    public void getQQPay(int amount, ApiCallback<Pay> callback) {
        Call<Pay> call = ApiClient.getInstance().getService().recharge("qpay", amount, UserSession.getAccessToken());
        call.enqueue(callback);

    }
}
