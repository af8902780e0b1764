/*
 * Holds the current user's task track in a static field. A refresh matches every recorded task
 * event against each track condition whose status is 2, and reports matches to the server. An id
 * stays in completingConditions while its request is open, so refreshes during that time do not
 * send it again. A successful reply writes the server's condition status back into the track, and
 * a task status of 2 in the reply posts an EBTaskEvent on the default EventBus. The track also
 * answers queries for unmet targets and task statuses.
 */
package com.sina.book.useraction.tasks;

import com.sina.book.api.ApiCallback;
import com.sina.book.engine.ModelFactory;
import com.sina.book.engine.entity.eventbusbean.EBTaskEvent;
import com.sina.book.engine.entity.task.TaskConditionComplete;
import com.sina.book.engine.entity.task.Tasktrack;
import com.sina.book.engine.entity.taskbean.TaskEvent;
import com.sina.book.utils.user.UserSession;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import retrofit2.Call;
import retrofit2.Response;

public class TaskConditionTracker {
    /**
     * Null until loaded, and reset when the uid changes; the readers below check for null and then
     * treat it as having no conditions.
     */
    private static Tasktrack.DataBean trackData = null;

    /**
     * Vector methods are each synchronized, so the add here and the remove in the request callback
     * each operate on the list under its lock.
     */
    private static Vector<String> completingConditions = new Vector<>();

    protected static void loadTrack() {
        // Cleared first so that a missing track or one without data leaves this null rather than
        // keeping the previous track.
        trackData = null;
        Tasktrack track = ModelFactory.getTaskModel().getTaskTrack();
        if (track != null) {
            trackData = track.getData();
        }
    }

    public synchronized static void refresh() {
        // A track that belongs to a different uid is dropped here and fetched again below before
        // any checking.
        if (trackData != null && !UserSession.getUid().equals(trackData.getUid())) {
            trackData = null;
        }

        if (trackData == null) {
            Tasktrack track = ModelFactory.getTaskModel().getTaskTrack();
            if (track != null) {
                trackData = track.getData();
                if (trackData != null) {
                    checkConditions();
                }
            }
        } else {
            checkConditions();
        }
    }

    private synchronized static void checkConditions() {
        for (TaskEvent event : TaskManager.getEventManager().getEvents()) {
            for (Tasktrack.DataBean.TracklistBean condition : trackData.getTracklist()) {
                // Only status-2 conditions are compared with events; all others are skipped
                // whatever events exist.
                if (condition.getCondition_status() != 2) {
                    continue;
                }
                // An event satisfies a condition only when the type matches and the event's own
                // isAccomplish accepts the condition's target value.
                if (event.getTaskType() == condition.getCondition_type() &&
                        event.isAccomplish(condition.getComplete_condition())) {
                    // checkConditions is synchronized on the class, so two refreshes cannot both
                    // pass this check and send the same condition twice.
                    if (!completingConditions.contains(condition.getCondition_id())) {
                        completingConditions.add(condition.getCondition_id());
                        ModelFactory.getTaskModel().
                                sendConditionComplete(condition.getTask_id()
                                        , condition.getCondition_id()
                                        , new ApiCallback<TaskConditionComplete>() {
                                    @Override
                                    public void success(Call<TaskConditionComplete> call
                                            , Response<TaskConditionComplete> response) {
                                        TaskConditionComplete.DataBean taskConditionBean = response.body().getData();
                                        if (taskConditionBean != null) {
                                            // The new status is written into the shared track, so
                                            // a later refresh skips this condition unless the
                                            // server returns 2 again.
                                            condition.setCondition_status(taskConditionBean.getCondition_status());
                                            if (taskConditionBean.getTask_status() == 2) {
                                                org.greenrobot.eventbus.EventBus.getDefault().post
                                                        (new EBTaskEvent
                                                                (2, taskConditionBean.getTask_id() + ""
                                                                        , taskConditionBean.getTask_name()
                                                                        , condition.getCondition_type()));
                                            }
                                        }
                                    }

                                    @Override
                                    public void mustRun(Call<TaskConditionComplete> call) {
                                        // onFailure below calls this directly. Removing the id
                                        // lets a later refresh send this condition again if it
                                        // still matches.
                                        completingConditions.remove(condition.getCondition_id());
                                    }

                                    @Override
                                    public void onFailure(Call<TaskConditionComplete> call, Throwable t) {
                                        mustRun(call);
                                    }
                                });
                    }
                }
            }
        }

    }

    /**
     * 获取指定条件类型中状态为2的条件的目标值
     */
    public static List<Integer> getCompleteConditions(int[] task_type_ids) {
        // Every condition is compared with every id, so an id listed twice adds a matching target
        // twice. For ids {101, 601} the result holds status-2 targets of both types in track
        // order.
        List<Integer> conditions = new ArrayList<>();
        if (trackData != null) {
            for (Tasktrack.DataBean.TracklistBean condition : trackData.getTracklist()) {
                for (int id : task_type_ids) {
                    if (condition.getCondition_type() == id) {
                        if (condition.getCondition_status() == 2) {
                            conditions.add(condition.getComplete_condition());
                        }
                    }
                }
            }
        }
        return conditions;
    }

    /**
     * 判断任务列表中是否有状态不为1的任务
     */
    public static boolean isAllCompleted() {
        // With no track loaded the answer is false, the same as when every task has status 1.
        if (trackData == null) return false;
        if (trackData.getTracklist() != null) {
            for (Tasktrack.DataBean.TracklistBean track : trackData.getTracklist()) {
                if (track.getTask_status() != 1)
                    return true;
            }
        }
        return false;
    }

    /**
     * 重置指定某个任务状态
     */
    public static void resetTaskStatus(String taskid) {
        if (trackData != null && trackData.getTracklist() != null) {
            for (Tasktrack.DataBean.TracklistBean track : trackData.getTracklist()) {
                // Every entry whose task id matches is set to status 1, not only the first; the
                // change is made on the in-memory track.
                if (track.getTask_id().equals(taskid)) {
                    track.setTask_status(1);
                }
            }
        }
    }

}
