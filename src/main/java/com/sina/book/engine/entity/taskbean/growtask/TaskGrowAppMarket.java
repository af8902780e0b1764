/*
 * Tallies occurrences for the UserSession uid, starting at 1 or at a given value. Merging adds the
 * counts, and the task is done when the tally reaches or exceeds the target.
 */
package com.sina.book.engine.entity.taskbean.growtask;

import com.sina.book.engine.entity.taskbean.TaskEvent;
import com.sina.book.utils.user.UserSession;

public class TaskGrowAppMarket extends TaskEvent<Integer, TaskGrowAppMarket> {
    public TaskGrowAppMarket() {
        setUid(UserSession.getUid());
        setExtra(1);
    }

    /**
     * The value sets the starting count directly, so passing 0 creates an event that adds nothing
     * to a later sum.
     */
    public TaskGrowAppMarket(int value) {
        setUid(UserSession.getUid());
        setExtra(value);
    }

    public TaskGrowAppMarket(long id, int value) {
        setUid(UserSession.getUid());
        setExtra(value);
        setId(id);
    }

    @Override
    protected int injectType() {
        return 513;
    }

    @Override
    public void updateExtra(TaskGrowAppMarket from) {
        int own = getExtra();
        int other = from.getExtra();

        setExtra(own + other);
    }

    @Override
    public boolean isAccomplish(int target) {
        int current = getExtra();

        return current >= target;
    }
}
