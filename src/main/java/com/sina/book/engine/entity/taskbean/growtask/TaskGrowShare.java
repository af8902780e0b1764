/*
 * A one-off event whose extra stays 0, with the uid either supplied or read from UserSession.
 * Merging keeps the value at 0, and every target counts as met.
 */
package com.sina.book.engine.entity.taskbean.growtask;

import com.sina.book.engine.entity.taskbean.TaskEvent;
import com.sina.book.utils.user.UserSession;

public class TaskGrowShare extends TaskEvent<Integer, TaskGrowShare> {
    @Override
    protected int injectType() {
        return 511;
    }

    public TaskGrowShare(String uid) {
        setUid(uid);
        setExtra(0);
    }

    /**
     * Reads the uid from UserSession at construction instead of taking it as an argument.
     */
    public TaskGrowShare() {
        setUid(UserSession.getUid());
        setExtra(0);
    }

    public TaskGrowShare(long id, String uid) {
        setId(id);
        setUid(uid);
        setExtra(0);
    }

    @Override
    public void updateExtra(TaskGrowShare from) {
        // Merging does not accumulate anything; it only resets the value to 0.
        setExtra(0);
    }

    @Override
    public boolean isAccomplish(int target) {
        return true;
    }


}
