/*
 * The constructors set no uid or extra, only an optional id. Merging adds the two extras, and
 * completion holds for every target.
 */
package com.sina.book.engine.entity.taskbean.growtask;

import com.sina.book.engine.entity.taskbean.TaskEvent;

public class TaskGrowGuide extends TaskEvent<Integer, TaskGrowGuide> {
    @Override
    protected int injectType() {
        return 501;
    }

    public TaskGrowGuide() {
    }

    public TaskGrowGuide(long id) {
        setId(id);
    }

    @Override
    public void updateExtra(TaskGrowGuide from) {
        int own = getExtra();
        int other = from.getExtra();

        setExtra(own + other);
    }

    @Override
    public boolean isAccomplish(int target) {
        // Completion ignores both the target and the summed extra.
        return true;
    }
}
