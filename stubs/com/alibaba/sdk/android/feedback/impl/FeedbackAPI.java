// Stand-in for the Alibaba feedback SDK (com.alibaba.sdk.android.feedback), which no registry serves. A request to
// open the feedback page is recorded in the log (there is no feedback service), and the unread count is 0.
package com.alibaba.sdk.android.feedback.impl;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alibaba.sdk.android.feedback.util.IUnreadCountCallback;

public final class FeedbackAPI {
    private static int openRequests;

    private FeedbackAPI() {
    }

    public static synchronized void openFeedbackActivity() {
        openRequests++;
        Log.i("FeedbackAPI", "feedback page asked for, " + openRequests + " time(s)");
    }

    /** Test hook: how many times the app asked for the feedback page. */
    public static synchronized int openRequests() {
        return openRequests;
    }

    /** Answers on the main thread, as the SDK does. */
    public static void getFeedbackUnreadCount(IUnreadCountCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onSuccess(0));
    }
}
