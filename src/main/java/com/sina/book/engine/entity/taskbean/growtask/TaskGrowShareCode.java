/*
 * A one-off event for a supplied uid. Extra is 0 when built and is reset to 0 on merge, and
 * completion does not depend on the target.
 */
package com.sina.book.engine.entity.taskbean.growtask;

import com.sina.book.engine.entity.taskbean.TaskEvent;

public class TaskGrowShareCode extends TaskEvent<Integer, TaskGrowShareCode> {
    @Override
    protected int injectType() {
        return 516;
    }

    public TaskGrowShareCode(String uid) {
        setUid(uid);
        setExtra(0);
    }

    public TaskGrowShareCode(long id, String uid) {
        setId(id);
        setUid(uid);
        setExtra(0);
    }

    @Override
    public void updateExtra(TaskGrowShareCode from) {
        // The value of from is ignored, so two merged events still hold 0.
        setExtra(0);
    }

    @Override
    public boolean isAccomplish(int target) {
        return true;
    }


}
