/*
 * Uploads an image file as a multipart request and turns the API callback's outcomes into three
 * calls on an AvatarUploadCallback. uploadAvatar wraps the file as the form part "avatar_file" and
 * passes it, with the uid and token, to the upload model. A success response hands back the URL
 * from the response data, any other response hands back the server's status message, and mustRun
 * reports completion.
 */
package com.sina.book.utils;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import com.sina.book.api.ApiCallback;
import com.sina.book.engine.ModelFactory;
import com.sina.book.engine.entity.net.UploadBean;

import java.io.File;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Handles uploading user avatar images to the server.
 */
public class AvatarUploader {

    /**
     * Uploads a new avatar image for the user.
     */
    public static void uploadAvatar(String uid, String atoken, File file, final AvatarUploadCallback callback) {
        // The part is always labelled image/png, whatever the file holds, and it is sent under the
        // local file's own name.
        RequestBody requestFile = RequestBody.create(MediaType.parse("image/png"), file);
        MultipartBody.Part filePart = MultipartBody.Part.createFormData("avatar_file", file.getName(), requestFile);

        ModelFactory.getUploadAvatar().uploadAvatar(
                uid,
                atoken,
                filePart,
                new ApiCallback<UploadBean>() {
                    @Override
                    public void mustRun(Call<UploadBean> call) {
                        super.mustRun(call);
                        // onFinish is forwarded from mustRun after the base class's own handling,
                        // separately from the success or failure call.
                        callback.onFinish();
                    }

                    @Override
                    public void success(Call<UploadBean> call, Response<UploadBean> response) {
                        String url = response.body().getData().getUrl();
                        callback.onSuccess(url);
                    }

                    @Override
                    public void other(Call<UploadBean> call, Response<UploadBean> response) {
                        // If the body or its status is missing, the lookup throws and the
                        // exception is swallowed, so onFailure receives an empty string.
                        String error = "";
                        try {
                            error = response.body().getStatus().getMsg();
                        } catch (Exception e) {

                        }
                        callback.onFailure(error);
                    }
                }
        );
    }

    /**
     * Callback interface for avatar upload results.
     */
    public interface AvatarUploadCallback {
        void onFinish();
        void onSuccess(String url);
        void onFailure(String error);
    }
}
