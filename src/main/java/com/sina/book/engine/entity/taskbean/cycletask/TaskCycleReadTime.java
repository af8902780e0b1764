/*
 * Keeps a running reading-time total for one uid in a Long extra. Merging adds the incoming
 * event's total to this one. The task counts as done once the total passes the minute target
 * converted to milliseconds.
 */
package com.sina.book.engine.entity.taskbean.cycletask;

import com.sina.book.engine.entity.taskbean.TaskEvent;

public class TaskCycleReadTime extends TaskEvent<Long, TaskCycleReadTime> {

    public TaskCycleReadTime(String uid, long readTime) {
        setUid(uid);
        setExtra(readTime);
    }

    public TaskCycleReadTime(long id, String uid, long readTime) {
        setUid(uid);
        setExtra(readTime);
        setId(id);
    }

    @Override
    protected int injectType() {
        return 601;
    }

    @Override
    public void updateExtra(TaskCycleReadTime from) {
        long own = getExtra();
        long other = from.getExtra();

        setExtra(own + other);
    }

    @Override
    public boolean isAccomplish(int targetMin) {
        long current = getExtra();

        // The check is strictly greater. With targetMin 30 the bound is 30*60*1000 = 1,800,000, so
        // a total of exactly 1,800,000 still returns false.
        return current > (targetMin * 60 * 1000);
    }
}
