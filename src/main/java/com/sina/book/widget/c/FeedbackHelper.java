/*
 * Thin static wrappers over the feedback SDK's FeedbackAPI: one opens the feedback screen and the
 * other asks for the unread reply count.
 */
package com.sina.book.widget.c;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.alibaba.sdk.android.feedback.util.IUnreadCountCallback;

/**
 * 意见反馈（反馈 SDK）
 */
public class FeedbackHelper {

    public static void openFeedback() {
        FeedbackAPI.openFeedbackActivity();
    }

    /**
     * 反馈的未读回复数，结果在主线程回调
     */
    public static void getUnreadCount(IUnreadCountCallback callback) {
        FeedbackAPI.getFeedbackUnreadCount(callback);
    }
}
