/*
 * A one-off event for a supplied uid. Extra begins at 0 and merging resets it to 0, and every
 * target counts as met.
 */
package com.sina.book.engine.entity.taskbean.growtask;

import com.sina.book.engine.entity.taskbean.TaskEvent;

public class TaskGrowFeedback extends TaskEvent<Integer, TaskGrowFeedback> {
    @Override
    protected int injectType() {
        return 502;
    }

    public TaskGrowFeedback(String uid) {
        setUid(uid);
        setExtra(0);
    }

    public TaskGrowFeedback(long id, String uid) {
        setId(id);
        setUid(uid);
        setExtra(0);
    }

    @Override
    public void updateExtra(TaskGrowFeedback from) {
        // The incoming event is not read; merging only sets the value back to 0.
        setExtra(0);
    }

    @Override
    public boolean isAccomplish(int target) {
        return true;
    }


}
