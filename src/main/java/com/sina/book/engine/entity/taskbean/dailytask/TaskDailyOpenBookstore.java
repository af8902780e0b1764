/*
 * Counts occurrences for the UserSession uid, starting at 1 by default or at a supplied value.
 * Merging sums the counts, and the task is met when the sum reaches the target.
 */
package com.sina.book.engine.entity.taskbean.dailytask;

import com.sina.book.engine.entity.taskbean.TaskEvent;
import com.sina.book.utils.user.UserSession;

public class TaskDailyOpenBookstore extends TaskEvent<Integer, TaskDailyOpenBookstore> {

    public TaskDailyOpenBookstore() {
        setUid(UserSession.getUid());
        setExtra(1);
    }

    public TaskDailyOpenBookstore(int value) {
        setUid(UserSession.getUid());
        setExtra(value);
    }

    public TaskDailyOpenBookstore(long id, int value) {
        setUid(UserSession.getUid());
        setExtra(value);
        setId(id);
    }

    @Override
    protected int injectType() {
        return 401;
    }

    @Override
    public void updateExtra(TaskDailyOpenBookstore from) {
        int own = getExtra();
        // Adding the incoming count folds two events of this type into one: this holding 2 and
        // from holding 1 leaves 3.
        int other = from.getExtra();

        setExtra(own + other);
    }

    @Override
    public boolean isAccomplish(int targetTimes) {
        int curTimes = getExtra();

        return curTimes >= targetTimes;
    }
}
