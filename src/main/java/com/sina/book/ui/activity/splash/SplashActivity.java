/*
 * Splash screen that runs startup work, shows a splash ad and then routes to the bookstore or to
 * SexSettingActivity. initViews binds the views and builds the ad listener. Once permissions pass,
 * either at once or in onRequestPermissionsResult, it posts message 0 to the handler, which queues
 * background startup tasks and requests the ad. The listener ends in jumpToNextPage when the ad is
 * dismissed. When there is no ad, it first pads the wait to about three seconds and then posts
 * message 1 or 2, chosen by the guide preference. The canJump flag, shared by onPause, onResume
 * and jumpToNextPage, holds routing back while another screen covers this one.
 */
package com.sina.book.ui.activity.splash;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.sina.book.R;
import com.sina.book.api.AppUrls;
import com.sina.book.base.BaseActivity;
import com.sina.book.base.BaseApp;
import com.sina.book.callback.ProgressListener;
import com.sina.book.database.BookRepository;
import com.sina.book.engine.ModelFactory;
import com.sina.book.engine.entity.taskbean.dailytask.TaskDailyOpenApp;
import com.sina.book.engine.model.DeleteBookModel;
import com.sina.book.engine.model.TokenRefreshModel;
import com.sina.book.ui.activity.bookstore.BookstoreActivity;
import com.sina.book.useraction.newactionlog.ActionLogManager;
import com.sina.book.useraction.newactionlog.ActionLogger;
import com.sina.book.useraction.tasks.TaskManager;
import com.sina.book.utils.AppClientInfo;
import com.sina.book.utils.BackgroundExecutor;
import com.sina.book.utils.ClipboardImporter;
import com.sina.book.utils.DownloadManager2;
import com.sina.book.utils.PrefsManager;
import com.sina.book.utils.PushUtils;
import com.sina.book.utils.RecommendBookManager;
import com.sina.book.utils.UpdateManager;
import com.sina.book.utils.WeeklyReadTimeManager;
import com.sina.book.utils.common.Logger;
import com.sina.book.utils.common.PermissionUtils;
import com.sina.book.utils.display.theme.ScreenHelper;
import com.sina.book.utils.font.FontManager;
import com.sina.book.utils.net.NetworkUtils;
import com.sina.book.utils.popup.PopupQueue;
import com.sina.book.utils.user.UserSession;
import com.sina.book.widget.thread.TaskExecutor;

public class SplashActivity extends BaseActivity {
    /**
     * Assigned in initViews before that method can send message 0, and handed to SplashAD in
     * loadSplashAd.
     */
    SplashADListener splashListener;
    public boolean canJump = false;
    /*----------------绑定组件--------------*/
    private ImageView splashHolder;
    private RelativeLayout skipView;
    private ViewGroup splashContainer;
    private TextView skipText;
    private TextView versionText;
    /*-----------------------------*/
    private long adStartTime = 0;

    /**
     * Routing switch run on the main looper: 0 starts the startup tasks and the ad request, 1
     * opens the bookstore and 2 opens SexSettingActivity; both 1 and 2 finish this activity so the
     * splash is not left on the back stack.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    initAppOnLaunch();
                    // The last argument is the fetch delay in milliseconds handed to SplashAD;
                    // 3000 matches the three-second floor that onNoAD pads to.
                    loadSplashAd(
                            (Activity) context,
                            splashContainer,
                            skipView,
                            "YOUR_GDT_APP_ID",
                            getPosId(),
                            splashListener,
                            3000);
                    break;
                case 1:
                    BookstoreActivity.start(context);
                    finish();
                    break;
                case 2:
                    SexSettingActivity.start(context);
                    finish();
                    break;
                default:
                    break;
            }
        }


    };

    /**
     * Static, so it reads no state of this activity instance.
     */
    static void initAppOnLaunch() {
        runStartupTasks();
    }

    private static void runStartupTasks() {
        // All of these steps run one after another in a single background task, so they keep their
        // order among themselves, but routing never waits for them to finish.
        BackgroundExecutor.getInstance().execute(() -> {
            PrefsManager.getInstance().putBoolean("is_migrate_data", false);
            PopupQueue.reset();
            DownloadManager2.clearCalls();
            FontManager.reset();
            DeleteBookModel.deleteOldDeleteBook();
            preloadUserData();
        });

        // These two calls run on the calling thread right after the background task is queued,
        // without waiting for it.
        Logger.error(Logger.getCallerInfo());
        ClipboardImporter.importClipboardBook();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }


    @Override
    public void initWindow() {
        // 设置该标志，表示该页面总是填充Status Bar的空间
        getWindow()
                .addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        // The translucent status bar flag exists only from KitKat on, so older devices get only
        // the full-screen layout flag.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //  透明状态栏 (API to Android 4.4)
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    @Override
    public boolean shouldFinishOnCreate() {
        // A launch that only brings an existing task to the front finishes the splash at once
        // instead of replaying it; any other launch is left to the base class to decide.
        return (getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0 ||
                super.shouldFinishOnCreate();
    }

    @Override
    public void initViews() {
        // The channel lookup runs on a pool thread and its return value is ignored here.
        TaskExecutor.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                AppClientInfo.getChannel();
            }
        });

        ScreenHelper.setFullscreen(this, false);
        PushUtils.initPush();
        ActionLogManager.init(BaseApp.context);
        // A deep link such as one carrying bookdetail=123 stores BOOK_DETAIL_URL followed by 123
        // under DSIntent_url. Any exception from reading the link is swallowed, so a malformed URI
        // cannot stop the splash.
        try {
            Uri uri = getIntent().getData();
            if (uri != null) {
                String pp = uri.getQueryParameter("bookdetail");
                // Empty and missing values are both skipped; putting the literal first makes
                // equals return false for null before the null check runs.
                if (!"".equals(pp) && pp != null) {


                    String url = AppUrls.BOOK_DETAIL_URL + pp;
                    PrefsManager.getInstance().putString("DSIntent_url", url);
                }
            }
        } catch (Exception e) {

        }

        versionText = findViewById(R.id.tv_app_version);
        versionText.setText("v" + AppClientInfo.getVersionName());
        // 初始化控件
        splashContainer = findViewById(R.id.splash_container);
        skipView = findViewById(R.id.skip_view);
        skipText = findViewById(R.id.tv_skip);
        splashHolder = findViewById(R.id.splash_holder);

        // need_logo defaults to true; passing false only hides the app logo below, and the ad is
        // still requested.
        boolean fetchSplashADFlag =
                getIntent().getBooleanExtra("need_logo", true);

        splashListener = new SplashADListener() {
            @Override
            public void onADDismissed() {

                // Routing goes through the canJump gate, so a dismissal while a landing page
                // covers this screen only arms the flag.
                jumpToNextPage();
            }

            @Override
            public void onNoAD(AdError error) {
                // Pads the splash to at least 3000 ms after the ad request: a failure at 1200 ms
                // waits another 1800 ms, and a failure at 3500 ms waits 0.
                long adDuration = System.currentTimeMillis() - adStartTime;
                long delay = adDuration > 3000 ? 0 : 3000 - adDuration;
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        final Message msg = new Message();
                        // This path routes without checking canJump, using the same guide
                        // preference test as jumpToNextPage.
                        if (PrefsManager.getInstance().getBoolean("PREFERENCES_GUIDE", false)) {

                            msg.what = 1;
                        } else {

                            msg.what = 2;
                        }

                        handler.sendMessageDelayed(msg, 0);
                    }
                }, delay);
            }


            @Override
            public void onADPresent() {

                splashHolder.setVisibility(View.INVISIBLE); // 广告展示后一定要把预设的开屏图片隐藏起来
                skipView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onADClicked() {
                // Clicks are logged with 1 and exposures with 0, both tagged with the same
                // position id that was used to load the ad.
                ActionLogger.getInstance().trackAd(1, getPosId());
            }

            @Override
            public void onADTick(long millisUntilFinished) {
                // Rounds the remaining milliseconds to whole seconds for the skip label, so 2499
                // shows 2 and 2500 shows 3.
                skipText.setText(Math.round(millisUntilFinished / 1000.0F) + "");
            }

            @Override
            public void onADExposure() {
                ActionLogger.getInstance().trackAd(0, getPosId());
            }
        };

        if (!fetchSplashADFlag) {
            findViewById(R.id.app_logo).setVisibility(View.GONE);
        }
        // Without permissions nothing starts here; startup waits for onRequestPermissionsResult to
        // send message 0 once all permissions are granted.
        if (PermissionUtils.checkPermissions(SplashActivity.this)) {
            handler.sendEmptyMessage(0);
        }
        BookRepository.trimDeleteBooks();
    }

    @Override
    public void onPause() {
        super.onPause();
        this.canJump = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // canJump is a two-step gate shared with onPause and jumpToNextPage. The first onResume
        // only arms it. If the ad is dismissed while a landing page covers this screen, onPause
        // has cleared the flag and jumpToNextPage just sets it. The next onResume then finds it
        // set and routes onward.
        if (this.canJump) {
            jumpToNextPage();
        }
        this.canJump = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 设置一个变量来控制当前开屏页面是否可以跳转，当开屏广告为普链类广告时，点击会打开一个广告落地页，此时开发者还不能打开自己的App主页。当从广告落地页返回以后，
     * 才可以跳转到开发者自己的App主页；当开屏广告是App类广告时只会下载App。
     */

    private void jumpToNextPage() {
        // A set flag means the screen has been resumed and is still in front, so it routes now.
        // Otherwise it only sets the flag and leaves routing to the next onResume. A true guide
        // preference picks the bookstore (1), and false picks SexSettingActivity (2).
        if (this.canJump) {
            Message msg = new Message();
            if (PrefsManager.getInstance().getBoolean("PREFERENCES_GUIDE", false)) {
                msg.what = 1;
            } else {
                msg.what = 2;
            }
            handler.sendMessageDelayed(msg, 0);
        } else {
            this.canJump = true;
        }

    }

    private void loadSplashAd(final Activity activity,
                              final ViewGroup splashContainer,
                              final View skipContainer,

                              final String appId, final String
                                      posId, final SplashADListener adListener,
                              final int fetchDelay) {
        // onNoAD reads this timestamp to work out how much of the three seconds is left.
        adStartTime = System.currentTimeMillis();
        // The constructor call makes the whole request; the object is not kept, and every result
        // arrives through adListener.
        new SplashAD(activity, splashContainer, skipContainer,
                appId, posId, adListener, fetchDelay);
    }

    private String getPosId() {
        // A missing or empty pos_id extra falls back to the default id, so loading and ad tracking
        // both read the same non-empty value from the same intent.
        String posId = getIntent().getStringExtra("pos_id");
        if (TextUtils.isEmpty(posId)) {
            posId = "YOUR_GDT_POS_ID";
        }
        return posId;
    }

    private static void preloadUserData() {
        //重置
        UpdateManager.getInstance().reset();
        // 加载每周阅读时长排行数据
        WeeklyReadTimeManager.getInstance().loadWeeklyData();
        // When offline, only the update reset and the weekly read-time load above run; every fetch
        // below needs a connection.
        boolean isConnected = NetworkUtils.isNetworkAvailable(null);
        // 有网请求数据
        if (isConnected) {
            // 检查应用更新
            UpdateManager.getInstance().checkAppVersion((ProgressListener) null);
            //加载资源
            ModelFactory.assetResModel().getAssetResData();
            //获取推荐书籍
            RecommendBookManager.fetchRecommendBooks();
            // Cleared only on the online path, so when offline shelf_Operate keeps whatever value
            // it had.
            PrefsManager.getInstance().putBoolean("shelf_Operate", false);
            //获取小编推荐
            ModelFactory.getRecommendListModel().getRecommend();
            //获取通知
            ModelFactory.getAlarmModel().check();
            //获取书评数量
            ModelFactory.getNetCommentModel().getCommentCount();
            if (BaseApp.checkLoginState(false)) {//已经登录
                TokenRefreshModel.tokenRefresh();//登录状态下才刷新token

                ModelFactory.getUserinfoModel().getUserinfoData();
                //获取账号余额
                ModelFactory.getUserAccountModel().getUserAccountData();
            }
            // Task setup and the daily open-app event tagged with the current uid happen only when
            // online, whether or not the user is logged in.
            TaskManager.initTasks();
            TaskManager.addEvent(new TaskDailyOpenApp(UserSession.getUid()));
        }
    }

    @Override
    public void onLoginStateChanged() {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Other request codes are ignored. A denial is passed to handlePermissionDenied, and a
        // full grant resumes startup through message 0.
        if (requestCode == PermissionUtils.REQUEST_CODE) {
            if (!PermissionUtils.isAllGranted(grantResults)) {
                PermissionUtils.handlePermissionDenied(SplashActivity.this);
            } else {
                handler.sendEmptyMessage(0);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true marks Back and Home key events as handled, so the back key does not close
        // the splash; every other key goes to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) || (keyCode == KeyEvent.KEYCODE_HOME)) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
