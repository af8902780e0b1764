/*
 * Wraps a count of 1 for a supplied uid, and merging adds the counts together, but whether the
 * task is done never depends on that count.
 */
package com.sina.book.engine.entity.taskbean.dailytask;

import com.sina.book.engine.entity.taskbean.TaskEvent;

public class TaskDailyOpenApp extends TaskEvent<Integer, TaskDailyOpenApp> {
    public TaskDailyOpenApp(String uid) {
        setUid(uid);
        setExtra(1);
    }

    public TaskDailyOpenApp(long id, String uid) {
        setUid(uid);
        setExtra(1);
        setId(id);
    }

    @Override
    protected int injectType() {
        return 402;
    }

    @Override
    public void updateExtra(TaskDailyOpenApp from) {
        int own = getExtra();
        int other = from.getExtra();

        setExtra(own+other);
    }

    @Override
    public boolean isAccomplish(int targetTimes) {
        // Returns true whatever the target, so every created event counts as accomplished no
        // matter what its summed count is.
        return true;
    }
}
