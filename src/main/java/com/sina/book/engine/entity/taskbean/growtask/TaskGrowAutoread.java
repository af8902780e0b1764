/*
 * Marks a one-off action for a supplied uid: extra stays 0 through construction and merging, and
 * completion is unconditional.
 */
package com.sina.book.engine.entity.taskbean.growtask;

import com.sina.book.engine.entity.taskbean.TaskEvent;

public class TaskGrowAutoread extends TaskEvent<Integer, TaskGrowAutoread> {
    @Override
    protected int injectType() {
        return 506;
    }

    public TaskGrowAutoread(String uid) {
        setUid(uid);
        setExtra(0);
    }

    public TaskGrowAutoread(long id, String uid) {
        setId(id);
        setUid(uid);
        setExtra(0);
    }

    @Override
    public void updateExtra(TaskGrowAutoread from) {
        // Ignores from and resets the value to 0, so merged events never build up a count.
        setExtra(0);
    }

    @Override
    public boolean isAccomplish(int target) {
        return true;
    }


}
