/*
 * Renders a grouped task list and handles the actions on each task row. setTasks filters the full
 * task list into displayList, adds one title row per category (task id -1), and sorts with
 * TaskList.DataBean.compare. It then diffs the result against snapshotList and replaces the
 * adapter data. A row's button either opens a page chosen by the task's redirect code or, for a
 * task awaiting confirmation, calls the reward-claim API. A successful claim marks the task done,
 * snapshots the current rows and rebuilds through setTasks so the change is animated; subclasses
 * supply the tips display, one target page and a follow-up hook.
 */
package com.sina.book.adapter.task;

import android.app.Activity;
import android.content.Context;
import android.support.v7.util.DiffUtil;
import android.view.View;

import com.sina.book.R;
import com.sina.book.adapter.BaseRcAdapterHelper;
import com.sina.book.adapter.MultiItemTypeSupport;
import com.sina.book.adapter.RcQuickAdapter;
import com.sina.book.api.ApiCallback;
import com.sina.book.database.BookRepository;
import com.sina.book.engine.ModelFactory;
import com.sina.book.engine.entity.custom.Book;
import com.sina.book.engine.entity.task.TaskList;
import com.sina.book.engine.entity.task.TaskReciverBean;
import com.sina.book.ui.activity.bookstore.BookstoreActivity;
import com.sina.book.ui.activity.bookstore.H5SecondaryActivity;
import com.sina.book.ui.activity.bookstore.booklist.BooklistStoreActivity;
import com.sina.book.ui.activity.bookstore.booklist.MyBooklistActivity;
import com.sina.book.ui.activity.digest.DigestActivity;
import com.sina.book.ui.activity.share.ShareCodeActivity;
import com.sina.book.ui.activity.user.LevelActivity;
import com.sina.book.ui.activity.user.account.PayActivity;
import com.sina.book.ui.view.TaskStateButton;
import com.sina.book.ui.view.progress.RoundCornerProgressBar;
import com.sina.book.useraction.tasks.TaskConditionTracker;
import com.sina.book.useraction.tasks.TaskManager;
import com.sina.book.utils.PrefsManager;
import com.sina.book.utils.common.AppUtils;
import com.sina.book.widget.dialog.DialogManager;
import com.sina.book.widget.dialog.LoadingDialog;
import com.sina.book.widget.dialog.ReadGoTaskDialog;
import com.sina.book.widget.c.FeedbackHelper;
import com.sina.book.widget.hint.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 任务列表Item显示
 */

public abstract class TaskListAdapter extends RcQuickAdapter<TaskList.DataBean> {

    /**
     * Full task list from the last setTasks call, held by reference, so the claim callbacks remove
     * tasks from the caller's own list.
     */
    private List<TaskList.DataBean> taskList = new ArrayList<>();
    /**
     * Rows actually shown: the filtered tasks plus the category title rows, rebuilt on each
     * setTasks call.
     */
    private List<TaskList.DataBean> displayList = new ArrayList<>();
    /**
     * Clones of displayList used as the old side of the diff. Only refreshSnapshot refills it, so
     * it is empty on the first setTasks call and every row then arrives as an insertion.
     */
    private List<TaskList.DataBean> snapshotList = new ArrayList<>();

    private LoadingDialog loadingDialog;

    protected TaskListAdapter(Context context, MultiItemTypeSupport<TaskList.DataBean> support) {
        super(context, support);
        // One loading dialog per adapter, shared by every reward-claim request started from its
        // rows.
        loadingDialog = new LoadingDialog(context);
    }

    /**
     * View type 0 is a category title row built by setTasks; any other type is a task row.
     */
    @Override
    protected void convert(BaseRcAdapterHelper helper, TaskList.DataBean item) {
        //分组的验证
        if (helper.getItemViewType() == 0) {
            helper.getTextView(R.id.tv_title_group).setText(item.getTask_cate_name() + "");
            // The explanation line appears only when the title row's count is 0; setTasks sets
            // this on the category-2 title when none of its tasks are shown.
            helper.getTextView(R.id.tv_explain_group).setVisibility(item.getCount() == 0 ? View.VISIBLE : View.GONE);
        } else {
            //任务标题
            helper.getTextView(R.id.tv_task_title).setText(item.getTask_name());
            //任务现金数为空时隐藏
            if (item.getVouchers_price() == null || item.getVouchers_price().isEmpty() || "0".equals(item.getVouchers_price())) {
                // The voucher, data and integral labels each hide when their value is null, empty
                // or "0", and otherwise show the value with a "+" in front.
                helper.getTextView(R.id.tv_task_voucher).setVisibility(View.GONE);
            } else {
                helper.getTextView(R.id.tv_task_voucher).setText("+" + item.getVouchers_price() + "");
                helper.getTextView(R.id.tv_task_voucher).setVisibility(View.VISIBLE);
            }

            //数据流量为空时隐藏
            if (item.getException_data() == null || item.getException_data().isEmpty() || "0".equals(item.getException_data())) {
                helper.getTextView(R.id.tv_task_exception_data).setVisibility(View.GONE);
            } else {
                helper.getTextView(R.id.tv_task_exception_data).setText("+" + item.getException_data() + "");
                helper.getTextView(R.id.tv_task_exception_data).setVisibility(View.VISIBLE);
            }

            //金币为空时隐藏
            if (item.getIntegral() == null || item.getIntegral().isEmpty() || "0".equals(item.getIntegral())) {
                helper.getTextView(R.id.tv_task_integral_data).setVisibility(View.GONE);
            } else {
                helper.getTextView(R.id.tv_task_integral_data).setText("+" + item.getIntegral() + context.getResources().getString(R.string.integral));
                helper.getTextView(R.id.tv_task_integral_data).setVisibility(View.VISIBLE);
            }

            //设置任务完成进度
            if (item.getComplete_progress() > item.getComplete_condition()) {
                // Progress above the condition is clamped: progress 5 against condition 3 shows
                // "3/3" and a full bar of 100.
                helper.getTextView(R.id.tv_task_progress).setText(item.getComplete_condition() + "/" + item.getComplete_condition());
                ((RoundCornerProgressBar) helper.getView(R.id.pg_task_progress)).setProgress(item.getComplete_condition() * 100 / item.getComplete_condition());
            } else {
                // The percentage uses integer division, so progress 1 against condition 3 gives
                // 33.
                helper.getTextView(R.id.tv_task_progress).setText(item.getComplete_progress() + "/" + item.getComplete_condition());
                ((RoundCornerProgressBar) helper.getView(R.id.pg_task_progress)).setProgress(item.getComplete_progress() * 100 / item.getComplete_condition());
            }
            //设置button状态
            ((TaskStateButton) helper.getView(R.id.button)).setType(item.getTask_status());
            //状态为3且有跳转链接时，按钮切换为类型4
            if (item.getTask_status() == 3 && item.getUrl_redirect_code() != 0) {
                ((TaskStateButton) helper.getView(R.id.button)).setType(4);
            }
            //点击弹出详情
            helper.getItemView().setOnClickListener(v -> {
                // Tapping the row body passes the task's tips name and intro to the subclass.
                showTaskTips(item.getTips().getTask_name(), item.getTips().getTask_intro());
            });
            helper.getView(R.id.button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clicks for which AppUtils.isWithinInterval(200L) returns true are ignored.
                    if (AppUtils.isWithinInterval(200L)) {
                        return;
                    }
                    // Status 3 opens a page chosen by the redirect code, status 2 claims the
                    // reward, and any other status does nothing.
                    switch (item.getTask_status()) {
                        case 3:
                            //根据跳转码打开对应页面
                            switch (item.getUrl_redirect_code()) {
                                // Codes 1, 3, 11, 13 and 99 call onTaskActionDone right after
                                // opening their page, and code 2 calls it when its dialog closes.
                                // The other listed codes only navigate, and unlisted codes do
                                // nothing.
                                case 1:
                                    BookstoreActivity.startAtTab(context, 1);
                                    onTaskActionDone();
                                    break;
                                case 4:
                                    BookstoreActivity.startAtTab(context, 3);
                                    break;
                                case 7:
                                    // The text dialog for the last-read book appears only when no
                                    // local last-read key is stored and the id under
                                    // last_read_bookid is found in BookRepository; otherwise the
                                    // hint dialog is shown.
                                    if (PrefsManager.getInstance().getString("key_last_read_local", "").equals("")) {
                                        Book book = BookRepository.getUniqueBookById(PrefsManager.getInstance().getString("last_read_bookid", ""));
                                        if (book != null){
                                            DialogManager.createTextDialog(context, book.getBook_id()).show();
                                        }else {
                                            DialogManager.createHintDialog(context).show();
                                        }
                                    } else {
                                        DialogManager.createHintDialog(context).show();
                                    }
                                    break;
                                case 11:
                                    FeedbackHelper.openFeedback();
                                    onTaskActionDone();
                                    break;
                                case 12:
                                    // Code 12 leaves the destination to the subclass.
                                    openTargetPage();
                                    break;
                                case 13:
                                    ShareCodeActivity.start(context);
                                    onTaskActionDone();
                                    break;
                                case 14:
                                    BooklistStoreActivity.start(context, "1");
                                    break;
                                case 15://我的书单
                                    MyBooklistActivity.start(context);
                                    break;
                                case 3:
                                    PayActivity.start(context);
                                    onTaskActionDone();
                                    break;
                                case 2:
                                    // The anonymous subclass delays onTaskActionDone until the
                                    // read dialog closes.
                                    ReadGoTaskDialog dialog = new ReadGoTaskDialog(context) {
                                        @Override
                                        public void onClosed() {
                                            super.onClosed();
                                            onTaskActionDone();
                                        }
                                    };
                                    dialog.showState(0);
                                    dialog.show();
                                    break;
                                case 5:
                                    LevelActivity.start(context, 0);
                                    break;
                                case 6:
                                    LevelActivity.start(context, 1);
                                    break;
                                case 16:
                                    DigestActivity.start(context);
                                    break;
                                // Code 99 is the only case that passes the task's own redirect
                                // url.
                                case 99:
                                    //跳转二级页面参数为url
                                    H5SecondaryActivity.start(
                                            context,
                                            item.getUrl_redirect());
                                    onTaskActionDone();
                                    break;
                            }
                            break;
                        case 2:
                            //待确认----调用领取奖励的接口
                            loadingDialog.showMessage("");//显示loading状态，开始请求
                            // The task id is sent as a string; mustRun dismisses the loading
                            // dialog opened just before.
                            ModelFactory.getTaskModel().getTaskReciverResult(String.valueOf(item.getTask_id()), new ApiCallback<TaskReciverBean>() {
                                @Override
                                public void success(Call<TaskReciverBean> call, Response<TaskReciverBean> response) {
                                    // Tasks outside category 1 are dropped from the full list, so
                                    // the rebuild removes their row; category-1 tasks stay and are
                                    // redrawn with status 1.
                                    if (taskList.contains(item)) {
                                        if (item.getTask_cate_id()!= 1){
                                            taskList.remove(item);
                                        }
                                    }
                                    // The status and button are updated in place before the
                                    // rebuild, so the snapshot taken in refreshSnapshot already
                                    // holds status 1 for this row.
                                    item.setTask_status(1);
                                    ((TaskStateButton) helper.getView(R.id.button)).setType(item.getTask_status());
                                    TaskConditionTracker.resetTaskStatus(String.valueOf(item.getTask_id()));
                                    refreshSnapshot();
                                }

                                @Override
                                public void other(Call<TaskReciverBean> call, Response<TaskReciverBean> response) {
                                    super.other(call, response);
                                    // Code 98 only shows the server message, code 97 is handled
                                    // exactly like success, and any other code also shows the
                                    // message.
                                    if (response.body().getStatus().getCode() == 98) {
                                        ToastUtil.showToast((Activity) context, response.body().getStatus().getMsg());
                                    } else if (response.body().getStatus().getCode() == 97) {
                                        if (taskList.contains(item)) {
                                            if (item.getTask_cate_id()!= 1){
                                                taskList.remove(item);
                                            }
                                        }
                                        item.setTask_status(1);
                                        ((TaskStateButton) helper.getView(R.id.button)).setType(item.getTask_status());
                                        TaskConditionTracker.resetTaskStatus(String.valueOf(item.getTask_id()));
                                        refreshSnapshot();
                                    } else {
                                        ToastUtil.showToast((Activity) context, response.body().getStatus().getMsg());
                                    }
                                }

                                @Override
                                public void onFailure(Call<TaskReciverBean> call, Throwable t) {
                                    ToastUtil.showToast((Activity) context, "");
                                }

                                // Dismisses the loading dialog opened when the claim started.
                                @Override
                                public void mustRun(Call<TaskReciverBean> call) {
                                    super.mustRun(call);
                                    loadingDialog.dismiss();//关闭Loading，请求结束
                                }
                            });
                            break;
                        default:

                            break;
                    }
                }
            });
        }
    }

    /**
     * detectMoves is true, so rows that only change order are reported as moves. The data list is
     * replaced right after the updates are dispatched, so rows rebound afterwards read from the
     * new list.
     */
    private void updateWithDiff(List<TaskList.DataBean> oldBean, List<TaskList.DataBean> newBean) {
        AdapterCallback adapterCallback = new AdapterCallback(oldBean, newBean);
        DiffUtil.DiffResult result = DiffUtil.calculateDiff(adapterCallback, true);
        result.dispatchUpdatesTo(this);
        data.clear();
        data.addAll(newBean);
    }

    /**
     * The steps run in order: filter, add the title rows, then sort. Title rows are appended last,
     * so their final position comes from DataBean.compare.
     */
    public void setTasks(List<TaskList.DataBean> taskList) {
        clear();
        this.displayList.clear();
        this.taskList = taskList;
        String cate_title_1 = "";
        String cate_title_2 = "";
        String cate_title_3 = "";
        int cateTwoNum = 0;
        int cateOneCount = 0;
        int cateThreeCount = 0;
        int sortMarks = -1;
        //找出任务2中是否有未完成状态，决定排序依据
        for (int i = 0; i < taskList.size(); i++) {
            // sortMarks becomes 1 as soon as any category-2 task is not in status 1, and otherwise
            // stays -1; its only use is to select the ordering inside DataBean.compare.
            if (taskList.get(i).getTask_cate_id() == 2) {
                if (taskList.get(i).getTask_status() != 1) {
                    sortMarks = 1;
                    break;
                }
            }
        }
        // Each rebuild passes tasks of type 101 with status 3 to TaskManager.updateProgress.
        for (TaskList.DataBean task : taskList) {
            //更新满足条件的状态
            if (task.getTask_type() == 101 && task.getTask_status() == 3) {
                //通知进度更新
                TaskManager.updateProgress(task);
            }
            if (task.getTask_cate_id() == 2 ) {
                // At most three category-2 tasks not in status 1 are shown, in input order. For
                // statuses 1, 3, 2, 3, 3 the second, third and fourth are kept and the fifth is
                // dropped.
                if (task.getTask_status() != 1 && cateTwoNum < 3) {
                    displayList.add(task);
                    cateTwoNum++;
                }
                // Each category title takes the name of the last task of that category seen in the
                // loop.
                cate_title_2 = task.getTask_cate_name();
            } else if (task.getTask_cate_id() == 1) {
                cate_title_1 = task.getTask_cate_name();
                displayList.add(task);
                cateOneCount++;
            } else {
                // Every category id other than 1 and 2 falls here, and all of them share one title
                // row created with category id 3.
                cate_title_3 = task.getTask_cate_name();
                displayList.add(task);
                cateThreeCount++;
            }
        }
        // The category-2 title row is always added; when there are no category-2 tasks its name is
        // empty.
        TaskList.DataBean title2 = new TaskList.DataBean();
        title2.setTask_id(-1);
        title2.setTask_cate_id(2);
        title2.setTask_cate_name(cate_title_2);
        if (cateTwoNum == 0) {
            title2.setCount(cateTwoNum);
        }
        displayList.add(title2);
        // Title rows for categories 1 and 3 are added only when those categories have at least one
        // task.
        if (cateOneCount > 0) {
            TaskList.DataBean title = new TaskList.DataBean();
            title.setTask_id(-1);
            title.setTask_cate_name(cate_title_1);
            title.setTask_cate_id(1);
            displayList.add(title);
        }
        if (cateThreeCount > 0) {
            TaskList.DataBean title3 = new TaskList.DataBean();
            title3.setTask_cate_name(cate_title_3);
            title3.setTask_id(-1);
            title3.setTask_cate_id(3);
            displayList.add(title3);
        }
        // Copied into an effectively final local so the comparator lambda can capture it.
        int finalSortMarks = sortMarks;
        Collections.sort(displayList, (TaskList.DataBean bean1, TaskList.DataBean bean2) -> TaskList.DataBean.compare(bean1, bean2, finalSortMarks));
        // The old side is snapshotList, which only refreshSnapshot refills.
        updateWithDiff(snapshotList, displayList);
    }

    public abstract void showTaskTips(String title, String content);

    /**
     * Called for redirect code 12.
     */
    public abstract void openTargetPage();

    /**
     * Called after some redirect codes navigate and after the read dialog closes.
     */
    public abstract void onTaskActionDone();

    /**
     * Clones the rows currently shown so the old side of the diff shares no objects with later
     * edits, then rebuilds from the full task list.
     */
    private void refreshSnapshot() {
        snapshotList.clear();
        for (TaskList.DataBean data : displayList) {
            snapshotList.add((TaskList.DataBean) data.clone());
        }
        setTasks(taskList);
    }
}
