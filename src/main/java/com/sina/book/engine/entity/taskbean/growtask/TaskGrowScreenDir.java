/*
 * A one-off event for a supplied uid, with extra fixed at 0 at construction and after any merge,
 * and reported done for every target.
 */
package com.sina.book.engine.entity.taskbean.growtask;

import com.sina.book.engine.entity.taskbean.TaskEvent;

public class TaskGrowScreenDir extends TaskEvent<Integer, TaskGrowScreenDir> {
    @Override
    protected int injectType() {
        return 505;
    }

    public TaskGrowScreenDir(String uid) {
        setUid(uid);
        setExtra(0);
    }

    public TaskGrowScreenDir(long id, String uid) {
        setId(id);
        setUid(uid);
        setExtra(0);
    }

    @Override
    public void updateExtra(TaskGrowScreenDir from) {
        // The contents of from are discarded, so the merge result is 0 regardless of either event.
        setExtra(0);
    }

    @Override
    public boolean isAccomplish(int target) {
        return true;
    }


}
