/*
 * Sends task requests with the current access token: reporting a finished condition, claiming a
 * task, fetching the task list and status, and loading task track data. The reporting and claiming
 * calls sign their ids through AppClientInfo.getSign, and sendConditionComplete,
 * getTaskStatusForPay and getTaskTrack first check login state. getTaskTrack runs synchronously
 * and returns its result, while the other methods queue the request and answer through the
 * callback.
 */
package com.sina.book.engine.model.task;

import com.sina.book.api.ApiClient;
import com.sina.book.api.ApiCallback;
import com.sina.book.base.BaseApp;
import com.sina.book.callback.RequestFailureCallback;
import com.sina.book.engine.entity.task.CheckTask;
import com.sina.book.engine.entity.task.TaskConditionComplete;
import com.sina.book.engine.entity.task.TaskList;
import com.sina.book.engine.entity.task.TaskReciverBean;
import com.sina.book.engine.entity.task.Tasktrack;
import com.sina.book.utils.user.UserSession;
import com.sina.book.utils.AppClientInfo;
import com.sina.book.utils.net.NetworkUtils;

import retrofit2.Response;

public class TaskModel {


    /**
     * 上报任务条件完成
     */
    public void sendConditionComplete(String taskId, String conditionId,
                                      ApiCallback<TaskConditionComplete> callback) {
        // When logged out no request is made, but mustRun is called with a null call so the
        // caller's finishing step still runs. Any mustRun override used here must accept null.
        if (!BaseApp.checkLoginState(false)) { // 检测登录状态
            callback.mustRun(null);
        } else {
            ApiClient.getInstance().getService().completeTaskCondition(
                    UserSession.getAccessToken(),
                    taskId,
                    conditionId,
                    AppClientInfo.getSign("" + taskId + conditionId, true)).enqueue(callback);
        }
    }

    public void getTaskReciverResult(String taskId, ApiCallback<TaskReciverBean> callback) {
        ApiClient.getInstance().getService().completeTask(
                UserSession.getAccessToken(),
                taskId,
                AppClientInfo.getSign(taskId, true)).enqueue(callback);
    }


    public void getTaskReciverResults(String taskId,
                                      ApiCallback<TaskReciverBean> callback, RequestFailureCallback failureCallback) {
        // Sends the same request as getTaskReciverResult, but sets a failure listener first.
        callback.setCallBackFailListener(failureCallback);
        ApiClient.getInstance().getService().completeTask(
                UserSession.getAccessToken(),
                taskId,
                AppClientInfo.getSign(taskId, true)).enqueue(callback);
    }

    public void getTaskList(ApiCallback<TaskList> callback) {
        ApiClient.getInstance().getService().fetchTaskList(
                UserSession.getAccessToken()).enqueue(callback);
    }


    /**
     * 获取任务状态
     */
    public void getTaskStatusForPay(ApiCallback<CheckTask> callback) {
        // When logged out or offline nothing is sent and the callback is never called.
        if (BaseApp.checkLoginState(false) && NetworkUtils.isNetworkAvailable(null)) {
            ApiClient.getInstance().getService().checkTaskComplete(
                    UserSession.getAccessToken(), "3").enqueue(callback);
        }

    }

    public Tasktrack getTaskTrack() {
        Tasktrack bean = null;
        if (BaseApp.checkLoginState(false)) {
            Response<Tasktrack> response = null;
            try {
                // execute() blocks the calling thread until the response arrives; any exception is
                // printed and leaves response null.
                response = ApiClient.getInstance().getService().fetchTaskTrack(
                        UserSession.getAccessToken()).execute();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (response != null)
                bean = response.body();
        }
        // Null when logged out, when the request throws, or when the body is null.
        return bean;
    }





}
