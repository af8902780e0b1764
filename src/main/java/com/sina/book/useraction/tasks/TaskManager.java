/*
 * Static front for the task event system, owning the single TaskEventManager. Loading, adding,
 * syncing and clearing events run on TaskExecutor rather than on the caller's thread. initTasks
 * queues a clear of the in-memory list and removes stored events once per new day. It then queues
 * a sync that loads the task track before merging stored events.
 */
package com.sina.book.useraction.tasks;

import com.sina.book.database.BookRepository;
import com.sina.book.engine.entity.task.TaskList;
import com.sina.book.engine.entity.taskbean.TaskEvent;
import com.sina.book.utils.PrefsManager;
import com.sina.book.utils.common.TimeUtils;
import com.sina.book.widget.thread.TaskExecutor;

public class TaskManager {
    private static TaskEventManager eventManager = new TaskEventManager();

    public static void initTasks() {
        TaskExecutor.getInstance().execute(() -> {
            eventManager.getEvents().clear();
        });
        //新的一天，清除任务事件
        if (TimeUtils.isNotToday(PrefsManager.getInstance().getLong("srp_task_day", 0L).longValue())) {
            PrefsManager.getInstance().putLong("srp_task_day", System.currentTimeMillis());
            BookRepository.clearTaskEvents();
        }
        syncEvents();
    }

    public static void addEvent(TaskEvent event) {
        TaskExecutor.getInstance().execute(() -> {
            eventManager.addEvent(event);
        });
    }

    public static void syncEvents() {
        TaskExecutor.getInstance().execute(() -> {
            // The track is loaded before events are synced, so the refreshes triggered during the
            // sync match against the new track.
            TaskConditionTracker.loadTrack();
            eventManager.syncEvents();
        });
    }

    public static void clearEvents() {
        TaskExecutor.getInstance().execute(() -> {
            eventManager.clearEvents();
        });
    }

    public static TaskEventManager getEventManager() {
        return eventManager;
    }

    public static Long getDailyReadTime() {
        Object extra = eventManager.getExtraByType(101);
        // Reads the extra of the first type-101 event as a Long; with no such event the result is
        // 0.
        return extra == null ? 0 : (Long) extra;
    }

    public static void updateProgress(TaskList.DataBean bean) {
        switch (bean.getTask_type()) {
            case 101:
                // Divides by 60 000 and drops the remainder, so 150 000 gives 2; only type 101
                // gets a progress value here.
                bean.setComplete_progress((int) (getDailyReadTime() / (60 * 1000)));
                break;
        }

    }

}
