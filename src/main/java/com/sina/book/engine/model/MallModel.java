/*
 * Wraps the points-mall requests: points history, the mall listing, a single item, pay parameters,
 * the payment itself, order info after a redemption, and logistics tracking. Each method reads the
 * current access token at call time, builds the matching service call and enqueues it, so results
 * reach the callback asynchronously. Every method except getIntegralPay first attaches a failure
 * listener to the callback. The ID-taking calls send their ID after the token.
 */
package com.sina.book.engine.model;

import com.sina.book.api.ApiCallback;
import com.sina.book.api.ApiClient;
import com.sina.book.callback.RequestFailureCallback;
import com.sina.book.engine.entity.net.IntegralHistoryBean;
import com.sina.book.engine.entity.net.IntegralMallBean;
import com.sina.book.engine.entity.net.IntegralMallSingleBean;
import com.sina.book.engine.entity.net.IntegralPayBean;
import com.sina.book.engine.entity.net.IntegralPayInfoBean;
import com.sina.book.engine.entity.net.LogisticsInfoBean;
import com.sina.book.engine.entity.net.MallOrderInfoBean;
import com.sina.book.utils.user.UserSession;

import retrofit2.Call;

public class MallModel {

    /**
     * 获取积分记录
     *
     * @param callback
     */
    public void getIntegralHistory(ApiCallback<IntegralHistoryBean> callback, RequestFailureCallback failureCallback) {
        // The failure listener is attached before enqueue, so a failure of this request is routed
        // to it.
        callback.setCallBackFailListener(failureCallback);
        String token = UserSession.getAccessToken();
        Call<IntegralHistoryBean> call = ApiClient.getInstance().getService().fetchIntegralOrders(token);
        call.enqueue(callback);
    }

    /**
     * 获取积分商城
     *
     * @param callback
     */
    public void getIntegralMall(ApiCallback<IntegralMallBean> callback, RequestFailureCallback failureCallback) {
        // Takes no ID: the listing depends only on the token.
        callback.setCallBackFailListener(failureCallback);
        String token = UserSession.getAccessToken();
        Call<IntegralMallBean> call = ApiClient.getInstance().getService().fetchIntegralMall(token);
        call.enqueue(callback);

    }

    /**
     * 单个商品
     *
     * @param pId
     * @param callback
     */
    public void getIntegralMallSingle(String pId, ApiCallback<IntegralMallSingleBean> callback, RequestFailureCallback failureCallback) {
        // pId selects one product. It is the same kind of ID that getIntegralPayInfo and
        // getIntegralPay take.
        callback.setCallBackFailListener(failureCallback);
        String token = UserSession.getAccessToken();
        Call<IntegralMallSingleBean> call = ApiClient.getInstance().getService().fetchMallItem(token, pId);
        call.enqueue(callback);
    }

    /**
     * 支付参数
     *
     * @param pId
     * @param callback
     */
    public void getIntegralPayInfo(String pId, ApiCallback<IntegralPayInfoBean> callback, RequestFailureCallback failureCallback) {
        // Fetches the parameters for the product identified by pId. The payment itself is a
        // separate call through getIntegralPay.
        callback.setCallBackFailListener(failureCallback);
        String token = UserSession.getAccessToken();
        Call<IntegralPayInfoBean> call = ApiClient.getInstance().getService().fetchIntegralPayInfo(token, pId);
        call.enqueue(callback);
    }

    /**
     * 支付
     *
     * @param pId
     * @param callback
     */
    public void getIntegralPay(String pId, ApiCallback<IntegralPayBean> callback) {
        // No failure listener is attached here, so failures get only the callback's own handling.
        String token = UserSession.getAccessToken();
        Call<IntegralPayBean> call = ApiClient.getInstance().getService().doIntegralPay(token, pId);
        call.enqueue(callback);
    }

    /**
     * 兑换后返回的信息
     *
     * @param oId
     * @param callback
     */
    public void getIntegralOrderInfo(String oId, ApiCallback<MallOrderInfoBean> callback, RequestFailureCallback failureCallback) {
        // oId identifies an order, unlike the product IDs taken by the methods above.
        callback.setCallBackFailListener(failureCallback);
        String token = UserSession.getAccessToken();
        Call<MallOrderInfoBean> call = ApiClient.getInstance().getService().fetchOrderInfo(token, oId);
        call.enqueue(callback);
    }

    /**
     * 物流信息
     *
     * @param shipperCode
     * @param logisticId
     * @param callback
     */
    public void getLogisticsInfo(String shipperCode, String logisticId, ApiCallback<LogisticsInfoBean> callback, RequestFailureCallback failureCallback) {
        // Neither tracking value is checked here. Both go to the service exactly as given.
        callback.setCallBackFailListener(failureCallback);
        String token = UserSession.getAccessToken();
        // shipperCode and logisticId are passed in that order after the token.
        Call<LogisticsInfoBean> call = ApiClient.getInstance().getService().fetchLogisticsInfo(token, shipperCode, logisticId);
        call.enqueue(callback);
    }
}
