/*
 * Exchanges the stored access token for a new one and saves the new token through LoginManager
 * under the current uid. The exchange runs asynchronously, so the new token is only saved once the
 * response arrives.
 */
package com.sina.book.engine.model;

import android.text.TextUtils;

import com.sina.book.api.ApiCallback;
import com.sina.book.api.ApiClient;
import com.sina.book.engine.entity.net.TokenRefresh;
import com.sina.book.utils.AppClientInfo;
import com.sina.book.utils.user.LoginManager;
import com.sina.book.utils.user.UserSession;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 刷新登录 token
 */
public class TokenRefreshModel {

    public static void tokenRefresh() {
        String token = UserSession.getAccessToken();
        // With no stored token there is nothing to exchange, so no request is sent.
        if (TextUtils.isEmpty(token)) {
            return;
        }
        ApiClient.getInstance().getService().refreshToken(token, AppClientInfo.getSign("", true))
                .enqueue(new ApiCallback<TokenRefresh>() {
                    @Override
                    public void success(Call<TokenRefresh> call, Response<TokenRefresh> response) {
                        String newToken = response.body().getToken();
                        // Only the token changes; the session keeps its uid.
                        if (!TextUtils.isEmpty(newToken)) {
                            // An empty new token leaves the saved token untouched instead of
                            // overwriting it.
                            LoginManager.saveWeiboToken(UserSession.getUid(), newToken);
                        }
                    }
                });
    }
}
