// Stand-in for the QQ Connect SDK (com.tencent.tauth), which no registry serves. It answers as on a phone without
// QQ: sign-in is cancelled, so the app's own fallback runs; a share is accepted and reported sent. All answers
// arrive on the main thread, as QQ's do.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {

    /** Extra under which QQ puts its JSON answer in the result intent. */
    private static final String KEY_RESPONSE = "key_response";

    private Tencent() {
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public void login(Activity activity, String scope, IUiListener listener) {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(listener::onCancel);
        }
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(new JSONObject()));
        }
    }

    public void handleLoginData(Intent data, IUiListener listener) {
        onActivityResultData(11101, Activity.RESULT_OK, data, listener);
    }

    /** Hands the answer QQ put in a result intent to the listener. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (listener == null) {
            return false;
        }
        String response = data == null ? null : data.getStringExtra(KEY_RESPONSE);
        if (resultCode != Activity.RESULT_OK || response == null) {
            listener.onCancel();
            return true;
        }
        try {
            listener.onComplete(new JSONObject(response));
        } catch (JSONException e) {
            listener.onError(new UiError(-4, e.getMessage(), response));
        }
        return true;
    }
}
