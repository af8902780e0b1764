/*
 * Flushes pending action logs when the system closes its dialogs because the Home key or the
 * recent-apps key was pressed.
 */
package com.sina.book.widget.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sina.book.useraction.newactionlog.ActionLogManager;

/**
 * Home 键、最近任务键：应用转入后台，上报统计日志
 */
public class HomeKeyEventReceiver extends BroadcastReceiver {

    private static final String KEY_REASON = "reason";
    private static final String REASON_HOME_KEY = "homekey";
    private static final String REASON_RECENT_APPS = "recentapps";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())) {
            return;
        }
        String reason = intent.getStringExtra(KEY_REASON);
        // Any other reason, or a missing one, flushes nothing; only these two key reasons mean the
        // app is leaving the foreground.
        if (REASON_HOME_KEY.equals(reason) || REASON_RECENT_APPS.equals(reason)) {
            ActionLogManager.flushLogs();
        }
    }
}
