/*
 * A one-off event for a supplied uid: extra starts and stays at 0 across merges, and completion
 * holds for any target.
 */
package com.sina.book.engine.entity.taskbean.growtask;

import com.sina.book.engine.entity.taskbean.TaskEvent;

public class TaskGrowSearch extends TaskEvent<Integer, TaskGrowSearch> {
    @Override
    protected int injectType() {
        return 510;
    }

    public TaskGrowSearch(String uid) {
        setUid(uid);
        setExtra(0);
    }

    public TaskGrowSearch(long id, String uid) {
        setId(id);
        setUid(uid);
        setExtra(0);
    }

    @Override
    public void updateExtra(TaskGrowSearch from) {
        setExtra(0);
    }

    /**
     * The target is not consulted, so the event is accomplished as soon as it exists.
     */
    @Override
    public boolean isAccomplish(int target) {
        return true;
    }


}
