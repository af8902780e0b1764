/*
 * Hosts the recharge web page in a MyWebView and registers an H5HelpBridge under the JavaScript
 * name "H5Help", passing this activity as its StateListener. The chapter id and two
 * reading-position strings read from the launch intent are handed back to the caller by
 * returnResultAndFinish with result code 4. That method is the shared exit for the title-bar back
 * button, the back key, onHide and a pay-status code of 1. Page-load callbacks for the money.php
 * page close one action-log page and open the next, and a finished load can show a one-time login
 * prompt to guest accounts. Pay-status events are handled on the main thread: they show toasts,
 * finish the page, or check a task and may show a reward popup.
 */
package com.sina.book.ui.activity.user.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.sina.book.R;
import com.sina.book.api.ApiCallback;
import com.sina.book.api.AppUrls;
import com.sina.book.base.BaseActivity;
import com.sina.book.base.BaseApp;
import com.sina.book.callback.StateListener;
import com.sina.book.engine.ModelFactory;
import com.sina.book.engine.entity.eventbusbean.EBPayStatus;
import com.sina.book.engine.entity.task.CheckTask;
import com.sina.book.greendao.dao.ChapterDao;
import com.sina.book.ui.activity.user.login.NewLoginActivity;
import com.sina.book.ui.view.MyWebView;
import com.sina.book.useraction.newactionlog.ActionLogManager;
import com.sina.book.useraction.newactionlog.ActionLogger;
import com.sina.book.utils.H5HelpBridge;
import com.sina.book.utils.PrefsManager;
import com.sina.book.utils.net.NetworkUtils;
import com.sina.book.widget.dialog.BaseCustomDialog;
import com.sina.book.widget.dialog.RewardPopup;
import com.sina.book.widget.hint.ToastUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 页面名：充值页
 */
public class PayActivity extends BaseActivity implements StateListener {

    @BindView(R.id.titlebar_iv_left)
    ImageView titlebarIvLeft;
    @BindView(R.id.titlebar_iv_right)
    ImageView titlebarIvRight;
    @BindView(R.id.titlebar_tv_center)
    TextView titlebarTvCenter;
    @BindView(R.id.webview)
    MyWebView webview;
    @BindView(R.id.layout)
    LinearLayout mLayout;
    /**
     * Held as a field so anonymous listeners and dialogs below can pass the activity as a Context.
     */
    private Context activityContext = this;

    /**
     * Stays "" when the launch intent has no extras; the key is the C_id column name of the
     * chapter table.
     */
    public String chapterId = "";
    private String readStep = "";  //记录阅读所在页数
    private String readDowStep = ""; //记录顺序下载过程中阅读的页数
    private boolean payInProgress = false;

    WebView pageWebView;

    /**
     * Opens the page only when a network is available; otherwise it shows a toast, which casts the
     * context, so callers must pass an Activity or the cast throws ClassCastException.
     */
    public static void start(Context activityContext) {
        if (NetworkUtils.isNetworkAvailable(null)) {
            activityContext.startActivity(new Intent(activityContext, PayActivity.class));
        } else {
            ToastUtil.showToast((Activity) activityContext, "");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pay;
    }

    @Override
    public void initViews() {
        // With extras present but a key absent, Bundle.getString yields null, so that field
        // becomes null and is returned as null.
        if (null != getIntent() && null != getIntent().getExtras()) {
            chapterId = getIntent().getExtras().getString(ChapterDao.Properties.C_id.columnName);
            readStep = getIntent().getExtras().getString("read_step");
            readDowStep = getIntent().getExtras().getString("read_dow_step");
        }
        // The inner WebView is kept because the JavaScript interface must be added to it, not to
        // the MyWebView wrapper.
        pageWebView = webview.getWebView();
        titlebarIvRight.setVisibility(View.INVISIBLE);
        titlebarTvCenter.setText("");
        titlebarIvLeft.setOnClickListener(view -> {
            ActionLogger.getInstance().stubStart();
            returnResultAndFinish();
        });

        webview.loadUrl(AppUrls.RECHARGE_URL);
        pageWebView.addJavascriptInterface(new H5HelpBridge(activityContext, null, null, this, getActionLogger()), "H5Help");

        // These callbacks are registered only for pages whose address matches the money.php path.
        webview.setPageListener("book.sina.cn/dpool/newbook/client/money.php", new MyWebView.PageLoadListener() {
            @Override
            public void onPageLoadStart() {
                // The end time must be set before getDuration is read, so the finished page's time
                // is added to the running total and committed before a new start time and page id
                // are set.
                getActionLogger().setEndTime(System.currentTimeMillis());
                ActionLogManager.addDuration(getActionLogger().getDuration());
                getActionLogger().commit();
                getActionLogger().setStartTime(System.currentTimeMillis());
                getActionLogger().startNewPage();
                getActionLogger().setPageId(getActionLogger().createPageId(false));
            }

            @Override
            public void onPageLoadFinish() {
                // 游客账号首次进入充值页时提示登录
                if (PrefsManager.getInstance().getBoolean("pay_notice", true)
                        && "1".equals(BaseApp.getLoginTypeCode())) {
                    // The prompt appears only while the "pay_notice" preference is true and the
                    // login type code is "1"; the flag is cleared right after show(), so it is
                    // shown once unless the preference is reset.
                    new BaseCustomDialog(activityContext) {
                        @Override
                        public int getDialogLayoutId() {
                            return R.layout.dialog_choice_yes_no;
                        }

                        @Override
                        public void setViewClickListener() {
                            // Forces the user to pick a button instead of tapping outside the
                            // dialog.
                            setCanceledOnTouchOutside(false);
                            View dialogView = getDialogView();
                            if (dialogView != null) {
                                TextView text_info = (TextView) dialogView.findViewById(R.id.text_info);
                                text_info.setTextSize(16);
                                text_info.setGravity(Gravity.LEFT);
                                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) text_info.getLayoutParams();
                                // Passing 0 removes the CENTER_HORIZONTAL rule so the left gravity
                                // set above takes effect across the full width.
                                params.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
                                text_info.setLayoutParams(params);
                                text_info.setText("您目前使用的是游客账号，" + "\n如卸载应用可能无法找回，" + "\n建议您登录。");

                                TextView cancel = (TextView) dialogView.findViewById(R.id.text_cancel);
                                cancel.setText("");
                                cancel.setOnClickListener(view -> {
                                    if (isShowing()) {
                                        dismiss();
                                    }
                                });

                                TextView confirm = (TextView) dialogView.findViewById(R.id.text_confirm);
                                confirm.setText("");
                                confirm.setOnClickListener(view -> {
                                    // This path finishes without returnResultAndFinish, so no
                                    // result is set and the caller receives RESULT_CANCELED with
                                    // no chapter data.
                                    NewLoginActivity.start(PayActivity.this.context);
                                    PayActivity.this.finish();
                                    if (isShowing()) {
                                        dismiss();
                                    }
                                });
                            }
                        }
                    }.show();

                    PrefsManager.getInstance().putBoolean("pay_notice", false);
                }
            }
        });
        webview.setPageActionHelp(getActionLogger());
    }

    /**
     * Skipped while finishing because the task-status callback can arrive after the activity has
     * started closing, when a popup can no longer attach to its window.
     */
    private void showPopup(String vAmount) {
        if (!PayActivity.this.isFinishing()) {
            new RewardPopup(activityContext, mLayout, vAmount).show(mLayout, Gravity.CENTER, 0, 0);
        }
    }

    @Override
    protected void onDestroy() {
        payInProgress = false;
        // The web view is torn down before super.onDestroy so it is released while the activity
        // still exists.
        if (webview != null) {
            webview.destroyWebView();
        }
        super.onDestroy();
    }

    /**
     * Example: launched with chapter "c1", read_step "5" and read_dow_step "" gives result code 4
     * with those three values echoed back, even if they are null or empty.
     */
    private void returnResultAndFinish() {
        Bundle bundle = new Bundle();
        bundle.putString(ChapterDao.Properties.C_id.columnName, chapterId);
        bundle.putString("read_step", readStep);               //将阅读页数返回
        bundle.putString("read_dow_step", readDowStep);        //顺序下载时阅读所在页数返回
        setResult(4, new Intent().putExtras(bundle));
        finish();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // The result is set and the activity finished on release of the back key, and the
                // event is still passed to super afterwards.
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    returnResultAndFinish();
                }
                break;
            default:
                break;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onShow() {
        if (webview != null) {
            webview.reloadPage();
        }
    }

    @Override
    public void onRetry() {
        // runOnUiThread lets this be called from any thread, such as the JavaScript bridge's
        // thread, while WebView calls stay on the main thread.
        runOnUiThread(() -> {
            if (webview != null) {
                webview.reloadPage();
            }
        });
    }

    @Override
    public void onLoadingChanged(boolean show) {

    }

    @Override
    public void onHide() {
        returnResultAndFinish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageForPayStatus(EBPayStatus payStatus) {
        // Code 1 shows a toast and exits with the result; codes 2 and 3 only show a toast; code 4
        // checks task status; any other code is ignored.
        switch (payStatus.getCode()) {
            case 1:
                ToastUtil.showToast("");
                returnResultAndFinish();
                break;
            case 2:
                ToastUtil.showToast("");
                break;
            case 3:
                ToastUtil.showToast("");
                break;
            case 4:
                ModelFactory.getTaskModel().getTaskStatusForPay(new ApiCallback<CheckTask>() {
                    @Override
                    public void success(Call<CheckTask> call, Response<CheckTask> response) {
                        // Only task code "95" shows the reward popup with the returned amount;
                        // other codes, "other" responses and failures do nothing.
                        if ("95".equals(response.body().getData().getTask_code())) {
                            showPopup(response.body().getData().getV_amount());
                        }
                    }

                    @Override
                    public void other(Call<CheckTask> call, Response<CheckTask> response) {
                    }

                    @Override
                    public void onFailure(Call<CheckTask> call, Throwable t) {
                    }
                });
                break;
            default:
                break;
        }
    }
}
