package com.sina.book.engine.model;

import com.sina.book.api.ApiCallback;
import com.sina.book.api.ApiClient;
import com.sina.book.engine.entity.net.UploadBean;

import okhttp3.MultipartBody;

/**
 * 上传头像
 */
public class UploadAvatarModel {

    /**
     * The uid goes in the avatar_file query beside the file part.
     */
    public void uploadAvatar(String uid, String token, MultipartBody.Part filePart, ApiCallback<UploadBean> callback) {
        ApiClient.getInstance().getService().uploadAvatar(token, uid, filePart).enqueue(callback);
    }
}
