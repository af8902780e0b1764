/*
 * Requests an SMS code for a phone number and type, signing the phone joined with a millisecond
 * timestamp.
 */
package com.sina.book.engine.model;

import com.sina.book.api.ApiCallback;
import com.sina.book.api.ApiClient;
import com.sina.book.callback.RequestFailureCallback;
import com.sina.book.engine.entity.net.Common;
import com.sina.book.utils.AppClientInfo;

/**
 * 发送短信验证码
 */
public class VerificationCodeModel {

    /**
     * @param type "login" 登录，"bind" 绑定
     */
    public void getVerificationCode(String phone, String type, ApiCallback<Common> callback, RequestFailureCallback failureCallback) {
        callback.setCallBackFailListener(failureCallback);
        // rand is sent in the clear next to a signature over phone + rand. Because rand is the
        // current time, each request signs a different string.
        String rand = String.valueOf(System.currentTimeMillis());
        ApiClient.getInstance().getService()
                .sendVerificationCode(phone, type, AppClientInfo.getSign(phone + rand), rand)
                .enqueue(callback);
    }
}
