/*
 * Tallies occurrences for the UserSession uid, starting at 1 or at a given value. Counts are
 * summed on merge, and the task is done when the tally reaches or passes the target.
 */
package com.sina.book.engine.entity.taskbean.dailytask;

import com.sina.book.engine.entity.taskbean.TaskEvent;
import com.sina.book.utils.user.UserSession;

public class TaskDailyZan extends TaskEvent<Integer,TaskDailyZan> {
    /**
     * The uid is taken from UserSession when the object is constructed, not when it is later
     * merged or checked.
     */
    public TaskDailyZan(){
        setUid(UserSession.getUid());
        setExtra(1);
    }

    public TaskDailyZan(int value){
        setUid(UserSession.getUid());
        setExtra(value);
    }

    public TaskDailyZan(long id,int value){
        setUid(UserSession.getUid());
        setExtra(value);
        setId(id);
    }

    @Override
    protected int injectType() {
        return 514;
    }

    @Override
    public void updateExtra(TaskDailyZan from) {
        int own = getExtra();
        int other = from.getExtra();

        setExtra(own+other);
    }

    @Override
    public boolean isAccomplish(int targetTimes) {
        int curTimes = getExtra();

        return curTimes>=targetTimes;
    }


}
