/*
 * Sends edited profile fields with a token the caller supplies, and can re-fetch the profile
 * through UserinfoModel.
 */
package com.sina.book.engine.model;

import com.sina.book.api.ApiCallback;
import com.sina.book.api.ApiClient;
import com.sina.book.engine.ModelFactory;
import com.sina.book.engine.entity.net.Common;

/**
 * 修改用户信息
 */
public class UpdateUserInfoModel {

    /**
     * @param gender "M" 或 "F"
     */
    public void updateUserInfo(String token, String avatar, String username, String gender, ApiCallback<Common> callback) {
        // Unlike most of these models, this method takes the token from its caller rather than
        // from UserSession.
        ApiClient.getInstance().getService().updateUserInfo(token, avatar, username, gender).enqueue(callback);
    }

    /**
     * 本地没有头像时，从服务器重新拉取用户信息
     */
    public void updateUserInfoForAvatar() {
        // UserinfoModel.getUserinfoData posts EBUpdateUserInfoEvent only when the name or avatar
        // differs from what is stored.
        ModelFactory.getUserinfoModel().getUserinfoData();
    }
}
