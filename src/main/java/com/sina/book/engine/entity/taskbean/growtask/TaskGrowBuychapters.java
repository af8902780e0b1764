/*
 * A one-off event whose extra is held at 0, with the uid either supplied or read from UserSession.
 * Merging keeps the value at 0, and completion is unconditional.
 */
package com.sina.book.engine.entity.taskbean.growtask;

import com.sina.book.engine.entity.taskbean.TaskEvent;
import com.sina.book.utils.user.UserSession;

public class TaskGrowBuychapters extends TaskEvent<Integer, TaskGrowBuychapters> {
    @Override
    protected int injectType() {
        return 512;
    }

    public TaskGrowBuychapters(String uid) {
        setUid(uid);
        setExtra(0);
    }

    /**
     * Takes the uid from UserSession instead of from a parameter; otherwise it matches the uid
     * constructor.
     */
    public TaskGrowBuychapters() {
        setUid(UserSession.getUid());
        setExtra(0);
    }

    public TaskGrowBuychapters(long id, String uid) {
        setId(id);
        setUid(uid);
        setExtra(0);
    }

    @Override
    public void updateExtra(TaskGrowBuychapters from) {
        setExtra(0);
    }

    @Override
    public boolean isAccomplish(int target) {
        return true;
    }
}
