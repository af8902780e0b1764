/*
 * Gives DiffUtil the old and new task rows for TaskListAdapter and compares rows with equals. Both
 * lists are held by reference, so they must not change while the diff is being calculated.
 */
package com.sina.book.adapter.task;

import android.support.v7.util.DiffUtil;

import com.sina.book.engine.entity.task.TaskList;

import java.util.List;

public class AdapterCallback extends DiffUtil.Callback {
    private List<TaskList.DataBean> oldList;
    private List<TaskList.DataBean> newList;

    AdapterCallback(List<TaskList.DataBean> oldData, List<TaskList.DataBean> newData) {
        oldList = oldData;
        newList = newData;
    }

    @Override
    public int getOldListSize() {
        return oldList.size();
    }

    @Override
    public int getNewListSize() {
        return newList.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        // Both checks use the same equals, so any pair matched here also counts as unchanged. The
        // diff therefore yields only insertions, removals and moves, never in-place change
        // notifications.
        return oldList.get(oldItemPosition).equals(newList.get(newItemPosition));
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        TaskList.DataBean oldBean = oldList.get(oldItemPosition);
        TaskList.DataBean newBean = newList.get(newItemPosition);
        return oldBean.equals(newBean);
    }
}
