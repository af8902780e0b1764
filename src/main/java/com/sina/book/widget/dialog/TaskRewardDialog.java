/*
 * Dialog for claiming one task's reward, run as a small state machine. setState switches between
 * idle (0), loading (1), success (2) and failure (3) by toggling views and the spinner. The claim
 * button checks login, enters loading and asks the task model for the reward. The response
 * callbacks fill in the success texts and reset the tracked task, or fall back to failure or, on a
 * network error, to idle. The other buttons open the task screen or cancel the dialog. Colours
 * follow the day or night theme read when the dialog is built.
 */
package com.sina.book.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sina.book.R;
import com.sina.book.api.ApiCallback;
import com.sina.book.base.BaseApp;
import com.sina.book.engine.ModelFactory;
import com.sina.book.engine.entity.task.TaskReciverBean;
import com.sina.book.ui.activity.bookstore.TaskActivity;
import com.sina.book.ui.activity.user.login.NewLoginActivity;
import com.sina.book.useraction.tasks.TaskConditionTracker;
import com.sina.book.utils.display.theme.ThemeHelper;
import com.sina.book.widget.hint.ToastUtil;

import retrofit2.Call;
import retrofit2.Response;

/**
 * description: 任务领取
 */
public class TaskRewardDialog extends Dialog implements View.OnClickListener {

    /**
     * With a null taskId, a logged-in claim still switches to loading but sends no request.
     */
    private String taskId;
    Button actionButton;
    TextView titleView;
    TextView contentView;
    ImageView loadingIcon;
    LinearLayout loadingLayout;
    Button myTaskButton;
    LinearLayout failLayout;
    TextView successExplainText;
    TextView successText;
    RelativeLayout successLayout;
    /**
     * The current state, 0 to 3; tv_task_bottom acts only when it is 2.
     */
    private int state = 0;
    private View rootView;
    /**
     * Kept so that states 2 and 3 can cancel the spinner started in state 1.
     */
    private Animation rotateAnimation;
    RelativeLayout backgroundLayout;
    LinearLayout parentLayout;
    TextView bottomText;
    private Context context;
    TextView failText;

    public TaskRewardDialog(Context context, String taskId) {
        super(context, R.style.dialogToTask);
        this.context = context;
        this.taskId = taskId;
        initViews();
    }

    /**
     * All views come from rootView. The no-title feature is requested before setContentView.
     */
    private void initViews() {
        setCanceledOnTouchOutside(true);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        rootView = LayoutInflater.from(context).inflate(
                R.layout.dailog_task, null);
        setContentView(rootView);
        titleView = (TextView) rootView.findViewById(R.id.dialog_task_title);
        contentView = (TextView) rootView.findViewById(R.id.dialog_task_content);
        actionButton = (Button) rootView.findViewById(R.id.bt_task_get);
        loadingIcon = (ImageView) rootView.findViewById(R.id.bt_task_loading);
        successExplainText = (TextView) rootView.findViewById(R.id.tv_task_success_explain);
        loadingLayout = (LinearLayout) rootView.findViewById(R.id.layout_task_loading);
        myTaskButton = (Button) rootView.findViewById(R.id.bt_task_mytesk);
        failLayout = (LinearLayout) rootView.findViewById(R.id.layout_task_fail);
        successText = (TextView) rootView.findViewById(R.id.tv_task_success);
        successLayout = (RelativeLayout) rootView.findViewById(R.id.layout_task_success);
        bottomText = (TextView) rootView.findViewById(R.id.tv_task_bottom);
        failText = (TextView) rootView.findViewById(R.id.tv_task_fail);
        backgroundLayout = (RelativeLayout) rootView.findViewById(R.id.layout_task_background);
        parentLayout = (LinearLayout) rootView.findViewById(R.id.layout_parent);
        // The theme is read only once, here; a later theme switch does not restyle an existing
        // dialog.
        if (ThemeHelper.isDayTheme()) {
            titleView.setTextColor(ContextCompat.getColor(context, R.color.color_333333));
            parentLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_color_ffffff_2));
            bottomText.setBackground(ContextCompat.getDrawable(context, R.color.color_fafafa));
        } else {
            titleView.setTextColor(ContextCompat.getColor(context, R.color.color_ffffff));
            parentLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_color_3e3e3e_2));
            bottomText.setBackground(ContextCompat.getDrawable(context, R.color.color_3c3c3c));
        }
        actionButton.setOnClickListener(this);
        myTaskButton.setOnClickListener(this);
        backgroundLayout.setOnClickListener(this);
        // loadingIcon also registers this listener, but onClick has no case for its id, so taps on
        // it do nothing.
        loadingIcon.setOnClickListener(this);
        bottomText.setOnClickListener(this);
    }

    public void setContentText(String content) {
        contentView.setText(content);
    }

    public void setState(int state) {
        this.state = state;
        updateViewState();
    }

    /**
     * Each state sets only some views. For example, success shows successLayout but leaves
     * failLayout as it was, so the paths the claim flow uses are 0 to 1 to 2, 0 to 1 to 3, and 1
     * back to 0.
     */
    private void updateViewState() {
        switch (state) {
            case 0:
                actionButton.setVisibility(View.VISIBLE);
                contentView.setVisibility(View.VISIBLE);
                bottomText.setVisibility(View.VISIBLE);
                loadingLayout.setVisibility(View.GONE);
                break;
            case 1:
                loadingLayout.setVisibility(View.VISIBLE);
                contentView.setVisibility(View.VISIBLE);
                bottomText.setVisibility(View.VISIBLE);
                actionButton.setVisibility(View.GONE);
                // Each entry into loading loads a fresh animation and replaces the stored
                // reference.
                rotateAnimation = AnimationUtils.loadAnimation(
                        getContext(), R.anim.rotate_anim);
                loadingIcon.startAnimation(rotateAnimation);
                break;
            case 2:
                successLayout.setVisibility(View.VISIBLE);
                contentView.setVisibility(View.GONE);
                bottomText.setVisibility(View.VISIBLE);
                loadingLayout.setVisibility(View.GONE);
                // Cancels only an animation that actually started.
                if (rotateAnimation != null && rotateAnimation.hasStarted()) {
                    rotateAnimation.cancel();
                }
                break;
            case 3:
                failLayout.setVisibility(View.VISIBLE);
                contentView.setVisibility(View.VISIBLE);
                bottomText.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.GONE);
                // The failure hint is rebuilt from HTML on each entry, with one word highlighted
                // in colour.
                failText.setText(Html.fromHtml("别着急，您的奖励可在<font color='#5ab4dc'>任务</font>页面中<br/>随时领取哦！"));
                if (rotateAnimation != null && rotateAnimation.hasStarted()) {
                    rotateAnimation.cancel();
                }
                break;
            default:

                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_task_get:
                // Only a logged-in user reaches the request. Otherwise a toast and the login
                // screen appear, and the dialog keeps its current state.
                if (BaseApp.checkLoginState(false)) {
                    setState(1);
                    if (taskId != null) {
                        ModelFactory.getTaskModel().getTaskReciverResult(taskId, new ApiCallback<TaskReciverBean>() {
                            @Override
                            public void success(Call<TaskReciverBean> call, Response<TaskReciverBean> response) {
                                // Null data counts as a failed claim. With data, the amount, task
                                // name and bottom link text are filled in before state 2, so they
                                // are already in place when successLayout appears.
                                if (response.body().getData() != null) {
                                    titleView.setText("恭喜获得");
                                    successText.setText(response.body().getData().getVouchers_price());
                                    bottomText.setText("查看更多任务");
                                    successExplainText.setText("已完成" + response.body().getData().getTask_name() + "任务");
                                    // Clears the tracker's record for this task once its reward
                                    // has been granted.
                                    TaskConditionTracker.resetTaskStatus(taskId);
                                    setState(2);
                                } else {
                                    setState(3);
                                }
                            }

                            @Override
                            public void other(Call<TaskReciverBean> call, Response<TaskReciverBean> response) {
                                super.other(call, response);
                                // Responses routed to other() end in the failure state after the
                                // base handling.
                                setState(3);
                            }

                            @Override
                            public void onFailure(Call<TaskReciverBean> call, Throwable t) {
                                // A network failure returns to idle so the user can press claim
                                // again; the toast again requires the context to be an Activity.
                                setState(0);
                                ToastUtil.showToast((Activity) context, "网络异常，请连接网络后重试");
                            }
                        });
                    }
                } else {
                    ToastUtil.showToast((Activity) context, "请登录后领取");
                    NewLoginActivity.start(context);
                }

                break;
            case R.id.bt_task_mytesk:
                // Opens the task list and closes this dialog.
                TaskActivity.start(context);
                cancel();
                break;
            case R.id.layout_task_background:
                cancel();
                break;
            case R.id.tv_task_bottom:
                // The bottom text links to more tasks only after a successful claim; in other
                // states a tap on it is ignored.
                if (state == 2) {
                    TaskActivity.start(context);
                    cancel();
                }
                break;

        }
    }
}
