/*
 * Runs the settings screen: push switch, feedback entry with an unread marker, update check, cache
 * size and clearing, profile and bind links, and logout. initViews sets the title, logout
 * visibility and push switch. initComponents recomputes the update marker, unread count and cache
 * size; it runs from initData, onRestart and after cache clearing. A single onClick dispatches
 * every bound click. Async callbacks reach the views through the handler (message 0 for the
 * feedback icon, 1 for the update marker) or through runOnUiThread.
 */
package com.sina.book.ui.activity.user;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.sdk.android.feedback.util.IUnreadCountCallback;
import com.sina.book.R;
import com.sina.book.api.ApiCallback;
import com.sina.book.base.BaseActivity;
import com.sina.book.base.BaseApp;
import com.sina.book.callback.ProgressListener;
import com.sina.book.engine.ModelFactory;
import com.sina.book.engine.entity.net.LoginResult;
import com.sina.book.ui.activity.user.login.NewLoginActivity;
import com.sina.book.ui.activity.user.profile.ProfileBindActivity;
import com.sina.book.ui.activity.user.profile.UserinfoChangeActivity;
import com.sina.book.ui.view.CommonLabel;
import com.sina.book.useraction.newactionlog.ActionLogger;
import com.sina.book.utils.PushUtils;
import com.sina.book.utils.PrefsManager;
import com.sina.book.utils.UpdateManager;
import com.sina.book.utils.common.StorageUtils;
import com.sina.book.utils.DownloadStorage;
import com.sina.book.utils.net.NetworkUtils;
import com.sina.book.utils.user.LoginManager;
import com.sina.book.widget.c.FeedbackHelper;
import com.sina.book.widget.dialog.BaseCustomDialog;
import com.sina.book.widget.dialog.DialogManager;
import com.sina.book.widget.dialog.LoadingDialog;
import com.sina.book.widget.hint.ToastUtil;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * @description （我的）设置页面
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {
    /* 布局 */
    @BindView(R.id.titlebar_iv_left)
    ImageView titlebarIvLeft;
    @BindView(R.id.titlebar_iv_right)
    ImageView titlebarIvRight;
    @BindView(R.id.titlebar_tv_center)
    TextView titlebarTvCenter;

    @BindView(R.id.label_about)
    CommonLabel labelAbout;
    @BindView(R.id.button_logout)
    Button buttonLogout;
    @BindView(R.id.label_push)
    CommonLabel labelPush;
    @BindView(R.id.label_change_info)
    CommonLabel mLabelChangeInfo;
    @BindView(R.id.label_bind)
    CommonLabel mLabelBind;
    @BindView(R.id.label_update)
    CommonLabel labelUpdate;
    @BindView(R.id.label_tickling)
    CommonLabel labelTickling;
    @BindView(R.id.label_clean)
    CommonLabel labelClean;

    private Context activityContext = this;

    /**
     * Last unread feedback count reported by FeedbackHelper; the handler reads it when choosing
     * the feedback label's icon.
     */
    private int unreadCount = 0;

    /**
     * Cache files found by the latest initComponents call, rebuilt each time. A non-empty list is
     * what lets the clear dialog open, and the list is what DownloadStorage receives on confirm.
     */
    private List<File> cacheFiles = new ArrayList<>();

    /**
     * A Handler built with no looper argument uses the constructing thread's looper, here the main
     * thread creating the activity, so its messages touch views on the UI thread.
     */
    @SuppressLint ("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Skips the update when the field is null, as it is after the binding's unbind
                    // has run and a late message still arrives.
                    if (labelTickling != null) {
                        // The forward icon marks unread feedback only when the login check passes;
                        // a count of 3 without login still shows the plain arrow.
                        if (unreadCount > 0 && BaseApp.checkLoginState(false)) {
                            labelTickling.setRightIcon(R.drawable.icon_forward);
                        } else {
                            labelTickling.setRightIcon(R.drawable.icon_arrow_right);
                        }
                    }
                    break;
                case 1:
                    if (labelUpdate != null) {
                        labelUpdate.setRightVisible(true);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    public static void start(Context context) {
        Intent intent = new Intent(context, SettingActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    public void initViews() {
        titlebarTvCenter.setText("设置");
        titlebarIvRight.setVisibility(View.INVISIBLE);

        // Only login type code "2" shows logout; any other code hides it with GONE so it takes no
        // space.
        if ("2".equals(BaseApp.getLoginTypeCode())) {
            buttonLogout.setVisibility(View.VISIBLE);
        } else {
            buttonLogout.setVisibility(View.GONE);
        }

        labelTickling.setRightIcon(R.drawable.icon_arrow_right);

        // The switch starts from the stored "key_push_switch" preference, on when unset. Each
        // toggle enables or disables push and logs the new state as "1" or "0".
        labelPush.setRightSwitchChecked(PrefsManager.getInstance().getBoolean("key_push_switch", true)
                                                    .booleanValue()).setRightSwitchListener((compoundButton, open) -> {
            if (open) {
                PushUtils.enablePush(activityContext);
            } else {
                PushUtils.disablePush(activityContext);
            }
            ActionLogger.getInstance().trackCountedEventWithParams("push", "我的-推送",
                                                                   new String[]{"status"},
                                                                   new String[]{open ? "1" : "0"});
        });
    }

    @Override
    public void initData() {
        super.initData();
        initComponents();
    }

    private void initComponents() {
        /*检测更新的图标*/
        if (UpdateManager.isUpdateAvailable()) {
            labelUpdate.setRightVisible(true);
        } else {
            labelUpdate.setRightVisible(false);
        }

        /*反馈的未读消息个数*/
        FeedbackHelper.getUnreadCount(new IUnreadCountCallback() {
            @Override
            public void onSuccess(int i) {
                unreadCount = i;
                if (handler != null) {
                    handler.sendEmptyMessage(0);
                }
            }

            @Override
            public void onError(int i, String s) {

            }
        });

        // Only files whose names end in "dat" in that directory count toward the size and the
        // clear list. With no such directory, the size is 0 and the list stays empty.
        long cacheSize = 0;
        File folder = new File(StorageUtils.getDirectory(21));
        cacheFiles.clear();
        if (folder.exists() && folder.isDirectory()) {
            File[] files = folder.listFiles();
            for (File f : files) {
                if (f.getName().endsWith("dat")) {
                    cacheFiles.add(f);
                    cacheSize += f.length();
                }
            }
        }

        // Converts bytes to megabytes, rounded half up to two places. For example, 1572864 bytes
        // gives 1.50, then the double 1.5, shown as "1.5MB"; 0 bytes shows "0.0MB".
        double cacheSize2 = new BigDecimal((double) cacheSize / 1024 / 1024).setScale(2,
                                                                                      BigDecimal.ROUND_HALF_UP)
                                                                            .doubleValue();
        labelClean.setRightText(cacheSize2 + "MB");
    }

    @Override
    @OnClick({R.id.titlebar_iv_left, R.id.label_about, R.id.button_logout, R.id.label_change_info,
              R.id.label_bind, R.id.label_update, R.id.label_tickling, R.id.label_clean})
    public void onClick(View view) {
        // Handles every click bound through @OnClick, chosen by view id.
        switch (view.getId()) {
            case R.id.titlebar_iv_left:
                ActionLogger.getInstance().stubStart();
                finish();
                break;
            case R.id.label_about:
                AboutActivity.start(activityContext);
                break;
            case R.id.button_logout:
                // Logout needs login code "2" and an available network; any other case shows the
                // network-check toast instead of the dialog.
                if ("2".equals(BaseApp.getLoginTypeCode()) && NetworkUtils.isNetworkAvailable(null)) {
                    // The left dialog button confirms logout, and the right one just dismisses the
                    // dialog.
                    DialogManager.createLogoutDialog(activityContext).setLeftListener(dialog -> {
                        showLoading("正在退出登录");
                        ModelFactory.getLoginResultModel().logout(new ApiCallback<LoginResult>() {
                            @Override
                            public void success(Call<LoginResult> call, Response<LoginResult> response) {
                                // On success, a new thread registers the user returned by the
                                // logout call through LoginManager.onUserLoggedIn with login type
                                // IMEI, then finishes the screen.
                                new Thread(()-> {
                                    // Gender falls back to "M" when reading it from the response
                                    // throws.
                                    String gender = "M";
                                    try {
                                        gender = response.body().getUserinfo().getGender();
                                    } catch (Exception e){

                                    }
                                    LoginManager.onUserLoggedIn(response.body().getUserinfo().getUid(),
                                                               response.body().getToken(), "imei_",
                                                               response.body().getUserinfo().getScreen_name(),
                                                               response.body().getUserinfo().getProfile_image_url(),
                                                               gender,
                                                               LoginManager.LoginType.IMEI);

                                    finish();
                                }).start();

                            }

                            @Override
                            public void mustRun(Call<LoginResult> call) {
                                super.mustRun(call);
                                dismissLoading();
                            }
                        });
                    }).setRightListener(Dialog::dismiss).show();
                } else {
                    ToastUtil.showToast((Activity) context, "请检查网络状态");
                }
                break;
            case R.id.label_change_info:
                // Editing the profile needs login code "2"; otherwise the login screen opens.
                if ("2".equals(BaseApp.getLoginTypeCode())) {
                    UserinfoChangeActivity.start(activityContext);

                } else {
                    //登录
                    NewLoginActivity.start(context);
                }
                break;
            case R.id.label_bind:
                if (!"2".equals(BaseApp.getLoginTypeCode())) {
                    NewLoginActivity.start(context);
                } else {
                    // Request code 257 is matched in onActivityResult, which finishes this screen
                    // when the bind screen returns RESULT_OK.
                    ProfileBindActivity.start(this, 257);
                }
                break;
            case R.id.label_update:
                /*
                 * 检查更新
                 * 下载APK
                 *
                 */
                if (UpdateManager.isUpdateAvailable()) {
                    if (!UpdateManager.isDownloading()){
                        UpdateManager.getInstance().startUpdate(activityContext, true);
                    } else {
                        ToastUtil.showToast((Activity) activityContext, getResources().getString(R.string.isDownLoad));
                    }

                } else {
                    LoadingDialog loadingDialog = new LoadingDialog(activityContext);
                    loadingDialog.setCanceledOnTouchOutside(false);
                    UpdateManager.getInstance().reset();
                    UpdateManager.getInstance()
                                 .checkAppVersion(new ProgressListener() {
                                     @Override
                                     public void onProgress(int progress) {
                                     }

                                     @Override
                                     public void onFinished() {
                                         // The loading dialog only shows from onFinished, and
                                         // onSuccess dismisses it.
                                         loadingDialog.showMessage(getResources().getString(R.string.check_app));
                                     }

                                     @Override
                                     public void onSuccess(boolean result) {
                                         loadingDialog.dismiss();
                                         if (UpdateManager.isUpdateAvailable()) {
                                             // Message 1 turns on the update marker. The same
                                             // download-or-toast rule as the direct branch then
                                             // applies.
                                             handler.sendEmptyMessage(1);
                                             if (!UpdateManager.isDownloading()){
                                                 UpdateManager.getInstance().startUpdate(activityContext, true);
                                             } else {
                                                 ToastUtil.showToast((Activity) activityContext, getResources().getString(R.string.isDownLoad));
                                             }
                                         } else {
                                             ToastUtil.showToast((Activity) activityContext,
                                                                 getResources().getString(R.string.isUpdate));
                                         }

                                     }
                                 });
                }
                break;
            case R.id.label_tickling:
                /*意见反馈*/
                if (BaseApp.checkLoginState(true)) {
                    FeedbackHelper.openFeedback();
                    ActionLogger.getInstance().trackCountedEvent("myFeed", "我的-反馈");
                }
                break;
            case R.id.label_clean:
                /*清除缓存文件*/
                if (cacheFiles.size() > 0) {
                    BaseCustomDialog dialog = new BaseCustomDialog(context) {
                        @Override
                        public int getDialogLayoutId() {
                            return R.layout.dialog_choice_yes_no;
                        }

                        @Override
                        public void setViewClickListener() {
                            setCanceledOnTouchOutside(false);
                            View dialogView = getDialogView();
                            if (dialogView != null) {
                                ((TextView) dialogView.findViewById(R.id.text_info)).setText("您确定要清除缓存吗？");

                                TextView cancel = dialogView.findViewById(R.id.text_cancel);
                                cancel.setText("取消");
                                cancel.setOnClickListener(v -> {
                                    if (isShowing()) {
                                        dismiss();
                                    }
                                });
                                TextView tvConfirm = dialogView.findViewById(R.id.text_confirm);
                                tvConfirm.setText("确定");
                                tvConfirm.setOnClickListener(v -> {
                                    final LoadingDialog loadingDialog = new LoadingDialog(SettingActivity.this.context);
                                    loadingDialog.setCanceledOnTouchOutside(false);
                                    loadingDialog.showMessage("数据移除中");
                                    // resetDownloadState gets the cached file list and a
                                    // completion callback. The callback moves to the UI thread to
                                    // rerun initComponents, which rebuilds the list and size
                                    // label, then dismisses both dialogs and shows a success
                                    // toast.
                                    DownloadStorage.resetDownloadState(cacheFiles, () -> runOnUiThread(() -> {
                                        initComponents();
                                        loadingDialog.dismiss();
                                        if (isShowing()) {
                                            dismiss();
                                        }
                                        ToastUtil.showToast("清除成功");
                                    }));
                                });
                            }
                        }
                    };
                    dialog.show();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onLoginStateChanged() {
        super.onLoginStateChanged();
        if ("2".equals(BaseApp.getLoginTypeCode())) {
            buttonLogout.setVisibility(View.VISIBLE);
        } else {
            buttonLogout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        initComponents();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 257:
                if (RESULT_OK == resultCode) {
                    finish();
                }
                break;
            default:
                break;
        }
    }

}
