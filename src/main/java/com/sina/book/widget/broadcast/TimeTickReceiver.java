/*
 * On each minute tick, compares the stored task day with today and reinitializes the daily tasks
 * once that day is no longer today.
 */
package com.sina.book.widget.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sina.book.useraction.tasks.TaskManager;
import com.sina.book.utils.PrefsManager;
import com.sina.book.utils.common.TimeUtils;

/**
 * 每分钟一次：跨过零点后重新初始化当天的任务
 */
public class TimeTickReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_TIME_TICK.equals(intent.getAction())
                && TimeUtils.isNotToday(PrefsManager.getInstance().getLong("srp_task_day", 0L))) {
            TaskManager.initTasks();
        }
    }
}
