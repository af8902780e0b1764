package com.sina.book.utils;

import android.content.Context;

import com.umeng.a.c;

public class AnalyticsHelper {
    public synchronized static void recordEvent(Context context, String event) {
        c.a(context, event);
    }

}
