/*
 * Gives each screen shared lifecycle plumbing: view binding, a place in ActivityStack, EventBus
 * registration, per-visit page timing logs and two lazily made dialogs. The created flag links
 * onCreate to onDestroy, so an activity that finished early never pops or unregisters what it
 * never added. Login and account events arrive on the main thread and go to overridable hooks.
 * Each onResume starts a new page record and the next onPause closes and commits it unless skipLog
 * is set.
 */
package com.sina.book.base;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;

import com.sina.book.R;
import com.sina.book.engine.entity.eventbusbean.EBAccountEvent;
import com.sina.book.engine.entity.eventbusbean.EBLoginStuteEvent;
import com.sina.book.engine.entity.eventbusbean.EBTaskEvent;
import com.sina.book.useraction.newactionlog.ActionLogManager;
import com.sina.book.useraction.newactionlog.helper.PageActionHelper;
import com.sina.book.utils.ActivityStack;
import com.sina.book.widget.dialog.LoadingDialog;
import com.sina.book.widget.dialog.ToastProgressDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Activity 基类
 * onCreate 顺序：shouldFinishOnCreate → initWindow → setContentView(getLayoutId) → 绑定控件 → 入栈、注册 EventBus
 * → initViews → initData；页面埋点在 onResume/onPause 中开始与提交。
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected Context context;
    // 子类需要时可自行 unbind，基类不再重复解绑
    protected Unbinder unbinder;
    // 为 true 时本次 onPause 不提交页面埋点
    protected boolean skipLog = false;

    /**
     * Set only after pushing and registering, so onDestroy undoes those steps just when they
     * happened.
     */
    private boolean created = false;
    private PageActionHelper actionLogger;
    private LoadingDialog loadingDialog;
    private ToastProgressDialog messageDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // Finishing here skips layout, binding and registration; onDestroy still runs, and its
        // dialog checks cope with dialogs never made.
        if (shouldFinishOnCreate()) {
            finish();
            return;
        }
        // Window features have to be requested before setContentView, hence this order.
        initWindow();
        setContentView(getLayoutId());
        // Binding needs the layout already set, so it must follow setContentView.
        unbinder = ButterKnife.bind(this);
        ActivityStack.getInstance().push(this);
        // The subscriber methods in this base class let registration succeed for every subclass,
        // even one declaring no @Subscribe methods of its own.
        EventBus.getDefault().register(this);
        created = true;
        initViews();
        initData();
    }

    public abstract int getLayoutId();

    public abstract void initViews();

    public void initData() {
    }

    /**
     * setContentView 之前调用，用于设置窗口（状态栏、全屏等）
     */
    public void initWindow() {
    }

    /**
     * 返回 true 时 onCreate 直接关闭页面
     */
    public boolean shouldFinishOnCreate() {
        return false;
    }

    /**
     * 登录、退出登录后调用
     */
    public void onLoginStateChanged() {
    }

    /**
     * 账户信息（点券、积分等）变化后调用
     */
    public void onAccountChanged() {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginStuteEvent(EBLoginStuteEvent event) {
        onLoginStateChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAccountEvent(EBAccountEvent event) {
        onAccountChanged();
    }

    /**
     * 任务完成事件，需要提示奖励的页面覆写
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EBTaskEvent event) {
    }

    /**
     * Made on first use and named by the concrete class; onResume and onPause both go through it.
     */
    public PageActionHelper getActionLogger() {
        if (actionLogger == null) {
            actionLogger = new PageActionHelper(getClass().getName());
        }
        return actionLogger;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reset on every resume, so a subclass that sets skipLog skips just the next pause commit.
        skipLog = false;
        getActionLogger().startNewPage();
        getActionLogger().setPageId(getActionLogger().createPageId(false));
        getActionLogger().setStartTime(System.currentTimeMillis());
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The duration comes from the start time set in onResume and the end time set here, and it
        // is added to the running total before the record is committed.
        if (!skipLog) {
            getActionLogger().setEndTime(System.currentTimeMillis());
            ActionLogManager.addDuration(getActionLogger().getDuration());
            getActionLogger().commit();
        }
    }

    @Override
    protected void onDestroy() {
        // Dialogs are closed before super.onDestroy so no window is left attached to a destroyed
        // activity.
        dismissLoading();
        if (messageDialog != null && messageDialog.isShowing()) {
            messageDialog.dismiss();
        }
        if (created) {
            EventBus.getDefault().unregister(this);
            ActivityStack.getInstance().pop(this);
        }
        super.onDestroy();
    }

    /**
     * 加载框的按键处理，返回键抬起时关闭加载框
     */
    public void onDialogKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Acting only on key-up closes the dialog once per press; the listener returns false, so
        // the key is not consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            dismissLoading();
        }
    }

    public void showDefaultLoading() {
        showLoading(getResources().getString(R.string.loading));
    }

    public void showLoading(String message) {
        // No dialog is shown for an activity already going away.
        if (isFinishing()) {
            return;
        }
        // Made once, with its key listener, and reused by later calls.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.setOnKeyListener((dialog, keyCode, event) -> {
                onDialogKey(dialog, keyCode, event);
                return false;
            });
        }
        // A dialog already showing only gets its text changed, so repeated calls never stack
        // dialogs.
        if (loadingDialog.isShowing()) {
            loadingDialog.updateMessage(message);
        } else {
            loadingDialog.showMessage(message);
        }
    }

    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 居中提示，两秒后自动消失
     */
    public void showMessage(String message) {
        if (isFinishing()) {
            return;
        }
        // Made once and reused for every message.
        if (messageDialog == null) {
            messageDialog = new ToastProgressDialog(this);
        }
        messageDialog.showMessage(message);
    }
}
