/*
 * Accumulates reading time for a supplied uid as a Long, adding merged amounts together. The task
 * is done once the sum exceeds the target minutes expressed in milliseconds.
 */
package com.sina.book.engine.entity.taskbean.dailytask;

import com.sina.book.engine.entity.taskbean.TaskEvent;

public class TaskDailyReadTime extends TaskEvent<Long,TaskDailyReadTime> {

    public TaskDailyReadTime(String uid,long readTime){
        setUid(uid);
        setExtra(readTime);
    }

    public TaskDailyReadTime(long id,String uid,long readTime){
        setUid(uid);
        setExtra(readTime);
        setId(id);
    }

    @Override
    protected int injectType() {
        return 101;
    }

    @Override
    public void updateExtra(TaskDailyReadTime from) {
        long own = getExtra();
        long other = from.getExtra();

        setExtra(own+other);
    }

    @Override
    public boolean isAccomplish(int targetMin) {
        long current = getExtra();

        // With targetMin 10 the bound is 600,000: a sum of 600,000 fails and 600,001 passes.
        return current > (targetMin*60*1000);
    }

}
