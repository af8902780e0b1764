/*
 * Counts occurrences for the uid that UserSession.getUid returns, starting at 1 or at a supplied
 * value. Merging sums the counts, and the task is done once the sum reaches the target.
 */
package com.sina.book.engine.entity.taskbean.dailytask;

import com.sina.book.engine.entity.taskbean.TaskEvent;
import com.sina.book.utils.user.UserSession;

public class TaskDailyComment extends TaskEvent<Integer,TaskDailyComment> {

    /**
     * The uid is read from UserSession when the object is built, not passed in, so the event
     * belongs to whatever uid the session held at that moment.
     */
    public TaskDailyComment(){
        setUid(UserSession.getUid());
        setExtra(1);
    }

    public TaskDailyComment(int value){
        setUid(UserSession.getUid());
        setExtra(value);
    }

    public TaskDailyComment(long id,int value){
        setUid(UserSession.getUid());
        setExtra(value);
        setId(id);
    }

    @Override
    protected int injectType() {
        return 515;
    }

    @Override
    public void updateExtra(TaskDailyComment from) {
        int own = getExtra();
        int other = from.getExtra();

        setExtra(own+other);
    }

    @Override
    public boolean isAccomplish(int targetTimes) {
        int curTimes = getExtra();

        // The check is inclusive: a count of 3 meets a target of 3.
        return curTimes>=targetTimes;
    }


}
