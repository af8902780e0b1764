/*
 * Counts occurrences for the UserSession uid, starting at 1 or at a supplied value. Counts are
 * added on merge, and the task is reported done once the total reaches the target.
 */
package com.sina.book.engine.entity.taskbean.growtask;

import com.sina.book.engine.entity.taskbean.TaskEvent;
import com.sina.book.utils.user.UserSession;

public class TaskGrowCollect extends TaskEvent<Integer, TaskGrowCollect> {
    @Override
    protected int injectType() {
        return 201;
    }

    public TaskGrowCollect() {
        setUid(UserSession.getUid());
        setExtra(1);
    }

    public TaskGrowCollect(int value) {
        setUid(UserSession.getUid());
        setExtra(value);
    }

    /**
     * Assigns the id after setting the session uid and the starting count.
     */
    public TaskGrowCollect(long id, int value) {
        setUid(UserSession.getUid());
        setExtra(value);
        setId(id);
    }

    @Override
    public void updateExtra(TaskGrowCollect from) {
        int own = getExtra();
        int other = from.getExtra();

        setExtra(own + other);
    }

    @Override
    public boolean isAccomplish(int target) {
        // The comparison is inclusive: a total of 5 satisfies a target of 5.
        return getExtra() >= target;
    }
}
