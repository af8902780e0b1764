// Stand-in for the Weibo SDK (com.sina.weibo.sdk), which is never fetched. Sign-in answers as on a phone without
// Weibo whose user backs out of the sign-in page: cancelled, on the main thread, so the app's own fallback runs.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

public class SsoHandler {
    private WeiboAuthListener listener;

    public SsoHandler(Activity activity, AuthInfo authInfo) {
    }

    public void authorize(WeiboAuthListener listener) {
        this.listener = listener;
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(listener::onCancel);
        }
    }

    /** Hands the result Weibo gave the activity to the listener of the last authorize call. */
    public void authorizeCallback(int requestCode, int resultCode, Intent data) {
        if (listener == null) {
            return;
        }
        Bundle values = data == null ? null : data.getExtras();
        if (resultCode == Activity.RESULT_OK && values != null && values.getString("access_token") != null) {
            listener.onComplete(values);
        } else {
            listener.onCancel();
        }
    }
}
