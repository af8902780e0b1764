/*
 * Task list screen: initViews sets up the title bar, a list with group-header and task rows, and a
 * retry button, and initData fetches the task list from the task model and hands it to the
 * adapter. A failed request shows the retry area, whose button calls initData again, and onRestart
 * also reloads so progress made on other pages shows up. The adapter calls back into the activity
 * to show a task explanation popup, to open an app-market rating flow, or to close the page.
 */
package com.sina.book.ui.activity.bookstore;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.sina.book.R;
import com.sina.book.adapter.MultiItemTypeSupport;
import com.sina.book.adapter.task.TaskListAdapter;
import com.sina.book.api.ApiCallback;
import com.sina.book.base.BaseActivity;
import com.sina.book.engine.ModelFactory;
import com.sina.book.engine.entity.AppInfo;
import com.sina.book.engine.entity.task.TaskList;
import com.sina.book.engine.entity.taskbean.growtask.TaskGrowAppMarket;
import com.sina.book.useraction.newactionlog.ActionLogger;
import com.sina.book.useraction.tasks.TaskManager;
import com.sina.book.utils.AppMarketPopupManager;
import com.sina.book.utils.MarketHelper;
import com.sina.book.utils.SignTaskUtils;
import com.sina.book.widget.dialog.TaskExplainPopup;
import com.sina.book.widget.hint.ToastUtil;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 任务列表页面
 */
public class TaskActivity extends BaseActivity {

    @BindView(R.id.titlebar_iv_left)
    ImageView mTitlebarIvLeft;
    @BindView(R.id.titlebar_tv_center)
    TextView mTitlebarTvCenter;
    @BindView(R.id.titlebar_iv_right)
    ImageView mTitlebarIvRight;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerview;
    @BindView(R.id.button_bookstore)
    Button mButtonBookstore;
    /**
     * Retry area: hidden at the start of each load and shown only when the request fails.
     */
    @BindView(R.id.layout_bookstore)
    RelativeLayout mLayoutBookstore;

    /**
     * Created in initViews; initData writes the fetched tasks into it, so it relies on initViews
     * having run first.
     */
    private TaskListAdapter adapter;

    public static void start(Context context) {
        context.startActivity(new Intent(context, TaskActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_task;
    }

    @Override
    public void initViews() {
        //记录进入任务页的时间，当天不再显示任务红点
        SignTaskUtils.recordTaskTime();
        // The back arrow logs a stub start before closing the page.
        mTitlebarIvLeft.setOnClickListener(view -> {
            ActionLogger.getInstance().stubStart();
            finish();
        });
        mTitlebarTvCenter.setText("任务");
        mTitlebarIvRight.setVisibility(View.GONE);
        mRecyclerview.setLayoutManager(new LinearLayoutManager(context));
        adapter = new TaskListAdapter(context, new MultiItemTypeSupport<TaskList.DataBean>() {
            @Override
            public int getLayoutId(int itemType) {
                // Row type 0 is a group header, any other type a normal task row.
                return itemType == 0 ? R.layout.item_task_group : R.layout.item_task;
            }

            // A bean with task_id -1 gives type 0, so it is drawn with item_task_group; every
            // other id gives type 1 and item_task.
            @Override
            public int getItemViewType(int position, TaskList.DataBean bean) {
                //分组标题的task_id为-1
                return bean.getTask_id() == -1 ? 0 : 1;
            }
        }) {
            @Override
            public void showTaskTips(String title, String content) {
                // The explanation popup is anchored to the list and centred with no offset.
                new TaskExplainPopup(context, mRecyclerview, title, content).show(mRecyclerview, Gravity.CENTER, 0, 0);
            }

            @Override
            public void openTargetPage() {
                //去应用市场评价
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
                // Lists the installed apps that can handle a market details link for this app's
                // own package.
                List<AppInfo> apps = MarketHelper.getInstance().queryAppInfos(intent, getPackageManager());
                // With no app able to open the link, only a toast is shown and no popup opens.
                if (apps == null || apps.isEmpty()) {
                    ToastUtil.showToast("未找到应用市场");
                    return;
                }
                // The grow task for rating is recorded only when the callback reports true.
                AppMarketPopupManager.getInstance().showAppMarketPopup(TaskActivity.this, apps, clicked -> {
                    if (clicked) {
                        TaskManager.addEvent(new TaskGrowAppMarket());
                    }
                });
            }

            @Override
            public void onTaskActionDone() {
                // Finishing the activity after a task action returns the user to the page they
                // came from.
                finish();
            }
        };
        mRecyclerview.setAdapter(adapter);
        //点击重试
        mButtonBookstore.setOnClickListener(view -> initData());
    }

    @Override
    public void initData() {
        super.initData();
        // Each load first hides the retry area and shows the loading view.
        mLayoutBookstore.setVisibility(View.GONE);
        showDefaultLoading();
        ModelFactory.getTaskModel().getTaskList(new ApiCallback<TaskList>() {
            @Override
            public void success(Call<TaskList> call, Response<TaskList> response) {
                // A null data list leaves the adapter's current tasks unchanged.
                if (response.body().getData() != null) {
                    adapter.setTasks(response.body().getData());
                }
            }

            @Override
            public void other(Call<TaskList> call, Response<TaskList> response) {
                super.other(call, response);
                // For other responses the server's status message is shown as a toast.
                ToastUtil.showToast(response.body().getStatus().getMsg());
            }

            @Override
            public void onFailure(Call<TaskList> call, Throwable t) {
                super.onFailure(call, t);
                // Only a failed call shows the retry area; success and other responses keep it
                // hidden.
                mLayoutBookstore.setVisibility(View.VISIBLE);
            }

            @Override
            public void mustRun(Call<TaskList> call) {
                super.mustRun(call);
                // The loading view shown in initData is dismissed here rather than in success,
                // other or onFailure.
                dismissLoading();
            }
        });
    }

    /**
     * 从其他页面返回时刷新任务进度
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        // Coming back from another page repeats the whole load, including the loading view, so
        // finished tasks show their new progress.
        initData();
    }
}
