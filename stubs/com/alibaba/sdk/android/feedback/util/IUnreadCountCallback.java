// Stand-in for the Alibaba feedback SDK (com.alibaba.sdk.android.feedback), which no registry serves: receives the
// number of unread feedback replies.
package com.alibaba.sdk.android.feedback.util;

public interface IUnreadCountCallback {

    void onSuccess(int count);

    void onError(int code, String message);
}
