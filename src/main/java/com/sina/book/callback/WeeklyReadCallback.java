/*
 * Callback receiving a WeeklyReadBean both on initial load and on later changes.
 */
package com.sina.book.callback;

import com.sina.book.engine.entity.custom.WeeklyReadBean;

public interface WeeklyReadCallback {
    void onReadDataLoaded(WeeklyReadBean weeklyWriteTime);
    void onReadDataChanged(WeeklyReadBean weeklyWriteTime);
}
