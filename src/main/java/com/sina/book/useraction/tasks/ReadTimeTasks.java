/*
 * Links reading time to the task system. One helper computes how long until the nearest unreached
 * read-time target, capped at one minute. The other records a reading interval as two task events
 * and in the weekly tally.
 */
package com.sina.book.useraction.tasks;

import com.sina.book.engine.entity.taskbean.cycletask.TaskCycleReadTime;
import com.sina.book.engine.entity.taskbean.dailytask.TaskDailyReadTime;
import com.sina.book.utils.WeeklyReadTimeManager;
import com.sina.book.utils.user.UserSession;

import java.util.List;

public class ReadTimeTasks {
    /**
     * 获取阅读任务最小剩余时长
     *
     * @return 毫秒
     */
    public static long getMinRemainingMillis() {
        // Starting far above the cap means that with no unreached target the result is 60 000.
        // Targets are in minutes. Example: targets 10 and 30 with 570 000 ms read today give 30
        // 000 and 1 230 000; the smaller one stays, and the cap leaves 30 000.
        long minRemaining = 60 * 1000 * 1000;
        List<Integer> list = TaskConditionTracker.getCompleteConditions(new int[]{101, 601});
        for (int t : list) {
            long remaining = t * 60 * 1000 - TaskManager.getDailyReadTime();
            if (minRemaining > remaining && remaining > 0) {
                minRemaining = remaining;
            }
        }
        if (minRemaining > 60 * 1000) {
            minRemaining = 60 * 1000;
        }
        return minRemaining;
    }

    public static void recordReadTime(long readTime, boolean forceSync) {
        // TaskManager.addEvent queues each event on its executor, so this returns before either
        // event is stored.
        TaskManager.addEvent(new TaskDailyReadTime(UserSession.getUid(), readTime));
        TaskManager.addEvent(new TaskCycleReadTime(UserSession.getUid(), readTime));
        WeeklyReadTimeManager.getInstance().addReadTime(readTime, forceSync);
    }
}
