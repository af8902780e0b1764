/*
 * Passes a named analytics event straight to Umeng's MobclickAgent, with callers taking turns on
 * the class lock.
 */
package com.sina.book.utils;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

public class AnalyticsHelper {
    public synchronized static void recordEvent(Context context, String event) {
        MobclickAgent.onEvent(context, event);
    }

}
