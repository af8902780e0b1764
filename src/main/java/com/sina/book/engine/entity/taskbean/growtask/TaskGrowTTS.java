/*
 * A one-off event for a supplied uid whose extra stays at 0 through construction and merging, and
 * completion is true for every target.
 */
package com.sina.book.engine.entity.taskbean.growtask;

import com.sina.book.engine.entity.taskbean.TaskEvent;

public class TaskGrowTTS extends TaskEvent<Integer, TaskGrowTTS> {
    @Override
    protected int injectType() {
        return 503;
    }

    public TaskGrowTTS(String uid) {
        setUid(uid);
        setExtra(0);
    }

    public TaskGrowTTS(long id, String uid) {
        setId(id);
        setUid(uid);
        setExtra(0);
    }

    @Override
    public void updateExtra(TaskGrowTTS from) {
        setExtra(0);
    }

    /**
     * Returns true without reading the target or extra, so one event is enough.
     */
    @Override
    public boolean isAccomplish(int target) {
        return true;
    }

}
