/*
 * Counts occurrences for the UserSession uid, starting at 1 or at a supplied value. Merged events
 * add their counts, and the task is met when the total is at least the target.
 */
package com.sina.book.engine.entity.taskbean.dailytask;

import com.sina.book.engine.entity.taskbean.TaskEvent;
import com.sina.book.utils.user.UserSession;

public class TaskDailyShare extends TaskEvent<Integer,TaskDailyShare> {
    @Override
    protected int injectType() {
        return 403;
    }

    public TaskDailyShare(){
        setUid(UserSession.getUid());
        setExtra(1);
    }

    public TaskDailyShare(int value){
        setUid(UserSession.getUid());
        setExtra(value);
    }

    /**
     * Works like the value constructor but also assigns an id to the event.
     */
    public TaskDailyShare(long id,int value){
        setUid(UserSession.getUid());
        setExtra(value);
        setId(id);
    }

    @Override
    public void updateExtra(TaskDailyShare from) {
        int own = getExtra();
        int other = from.getExtra();

        // Merging sums the counts: 1 plus 1 gives 2, which meets a target of 2.
        setExtra(own+other);
    }

    @Override
    public boolean isAccomplish(int targetTimes) {
        int curTimes = getExtra();

        return curTimes>=targetTimes;
    }


}
