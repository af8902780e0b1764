/*
 * Fixes AsyncTask's generic types to ParamMap in and TaskResult out, and forwards doInBackground
 * to doInBackground2.
 */
package com.sina.book.widget.b;

import android.os.AsyncTask;

import com.sina.book.engine.entity.custom.TaskResult;

/**
 * 以 ParamMap 为参数、TaskResult 为结果的后台任务；子类在 doInBackground2 中完成工作，
 * 结果由 onPostExecute 在主线程收到
 */
public abstract class NotifyingAsyncTask extends AsyncTask<ParamMap, Object, TaskResult> {

    /**
     * Final, so subclasses cannot bypass the forwarding; the params array reaches doInBackground2
     * unchanged.
     */
    @Override
    protected final TaskResult doInBackground(ParamMap... params) {
        return doInBackground2(params);
    }

    protected abstract TaskResult doInBackground2(ParamMap... params);
}
