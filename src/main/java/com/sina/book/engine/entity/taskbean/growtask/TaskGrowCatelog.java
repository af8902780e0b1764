/*
 * A one-off event for a supplied uid whose extra stays 0 even after merging, and completion is
 * true for any target.
 */
package com.sina.book.engine.entity.taskbean.growtask;

import com.sina.book.engine.entity.taskbean.TaskEvent;

public class TaskGrowCatelog extends TaskEvent<Integer, TaskGrowCatelog> {
    @Override
    protected int injectType() {
        return 507;
    }

    public TaskGrowCatelog(String uid) {
        setUid(uid);
        setExtra(0);
    }

    public TaskGrowCatelog(long id, String uid) {
        setId(id);
        setUid(uid);
        setExtra(0);
    }

    @Override
    public void updateExtra(TaskGrowCatelog from) {
        setExtra(0);
    }

    /**
     * The target parameter is never read, so the result is the same for every goal.
     */
    @Override
    public boolean isAccomplish(int target) {
        return true;
    }

}
