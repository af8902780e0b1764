/*
 * Sends a phone number, address and name, with the current access token, as the delivery address
 * for the points store.
 */
package com.sina.book.engine.model;

import com.sina.book.api.ApiCallback;
import com.sina.book.api.ApiClient;
import com.sina.book.engine.entity.net.Common;
import com.sina.book.utils.user.UserSession;

/**
 * 积分商城收货地址
 */
public class UserAddressModel {

    public void submitUserAddress(String phone, String address, String name, ApiCallback<Common> callback) {
        // The server's reply goes to callback unchanged.
        ApiClient.getInstance().getService().submitUserAddress(UserSession.getAccessToken(), phone, address, name).enqueue(callback);
    }
}
