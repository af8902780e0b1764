/*
 * Forwards a phone-number change request to the server. All six arguments, including the caller's
 * own access token, are passed through unchanged, and the result arrives asynchronously on the
 * given callback.
 */
package com.sina.book.engine.model;

import com.sina.book.api.ApiCallback;
import com.sina.book.api.ApiClient;
import com.sina.book.engine.entity.net.ChangePhoneNumBean;

/**
 * 修改手机号码api
 */
public class ChangePhoneNumModel {

    public void changePhoneNum(String accessToken, String oldPhone, String newPhone,String isCheck,String code,String retVerify,ApiCallback<ChangePhoneNumBean> callback) {
           ApiClient.getInstance().getService().changePhoneNumber(accessToken, oldPhone, newPhone, isCheck, code, retVerify).enqueue(callback);
       }

}
