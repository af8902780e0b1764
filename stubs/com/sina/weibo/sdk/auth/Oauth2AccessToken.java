// Stand-in for the Weibo SDK (com.sina.weibo.sdk), which is never fetched: the token a Weibo sign-in yields.
package com.sina.weibo.sdk.auth;

import android.os.Bundle;
import android.text.TextUtils;

public class Oauth2AccessToken {
    private String token = "";
    private long expiresTime;

    /** Reads "access_token" and "expires_in" (seconds from now) as Weibo hands them back. */
    public static Oauth2AccessToken parseAccessToken(Bundle values) {
        Oauth2AccessToken accessToken = new Oauth2AccessToken();
        if (values != null) {
            String token = values.getString("access_token");
            accessToken.token = token != null ? token : "";
            try {
                accessToken.expiresTime = System.currentTimeMillis()
                        + Long.parseLong(values.getString("expires_in", "0")) * 1000L;
            } catch (NumberFormatException e) {
                accessToken.expiresTime = 0;
            }
        }
        return accessToken;
    }

    public boolean isSessionValid() {
        return !TextUtils.isEmpty(token) && System.currentTimeMillis() < expiresTime;
    }

    public String getToken() {
        return token;
    }
}
