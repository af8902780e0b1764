/*
 * A one-off event for a supplied uid whose extra stays 0 through construction and merging;
 * completion is unconditional.
 */
package com.sina.book.engine.entity.taskbean.growtask;

import com.sina.book.engine.entity.taskbean.TaskEvent;

public class TaskGrowNight extends TaskEvent<Integer, TaskGrowNight> {
    @Override
    protected int injectType() {
        return 504;
    }

    public TaskGrowNight(String uid) {
        setUid(uid);
        setExtra(0);
    }

    public TaskGrowNight(long id, String uid) {
        setId(id);
        setUid(uid);
        setExtra(0);
    }

    @Override
    public void updateExtra(TaskGrowNight from) {
        // Resetting instead of adding means repeated events always leave extra at 0.
        setExtra(0);
    }

    @Override
    public boolean isAccomplish(int target) {
        return true;
    }


}
