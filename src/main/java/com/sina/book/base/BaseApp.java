/*
 * Keeps the application in static fields for code that has no Context, and wires start-up services
 * in onCreate. The static helpers read login state from UserSession and PrefsManager, and
 * checkLoginState also starts silent registration when no token is stored. The screen size helpers
 * read the display metrics at call time, so they follow the current orientation.
 */
package com.sina.book.base;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.bumptech.glide.Glide;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.sina.book.api.ApiClient;
import com.sina.book.engine.ModelFactory;
import com.sina.book.utils.PrefsManager;
import com.sina.book.utils.net.NetworkStateReceiver;
import com.sina.book.utils.user.DeviceIdManager;
import com.sina.book.utils.user.UserSession;
import com.sina.book.widget.hint.ToastUtil;
import com.sina.read.logreport.LogReporter;
import com.sina.read.logreport.writer.LogWriter;

import java.io.InputStream;

/**
 * 应用入口：保存全局 context，启动时初始化设备号与日志上报
 */
public class BaseApp extends Application {

    public static Context context;
    public static BaseApp instance;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // PrefsManager、ScreenUtils 首次使用时读取 instance，须最先赋值
        instance = this;
        // The Application itself until onCreate swaps in getApplicationContext.
        context = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned again here; it is the same object set in attachBaseContext.
        instance = this;
        context = getApplicationContext();
        // 设备号：设备账号（imei_）登录、静默注册都依赖它
        DeviceIdManager.getInstance(this).init();
        // 崩溃捕获与行为 log 写入；崩溃时记下标记，下次启动由 AlarmModel.check 上报
        LogReporter.getInstance().setCacheDir(this, null).setWriter(new LogWriter())
                .init(this, () -> PrefsManager.getInstance().putBoolean("PREFERENCES_alarm", true));
        // 网络变化：NetConnectEvent 与 NetworkStateListener
        NetworkStateReceiver.register(this);
        // 图片与接口走同一个 OkHttpClient（books.server 设置同样生效）
        Glide.get(this).register(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(ApiClient.getInstance().getClient()));
    }

    /**
     * 是否已登录（本地有 access_token）。未登录时以设备账号静默注册，完成后发送 EBLoginStuteEvent。
     *
     * @param showHint 未登录时是否提示用户
     */
    public static boolean checkLoginState(boolean showHint) {
        // Only the token's presence is checked, not whether the server still accepts it.
        if (!TextUtils.isEmpty(UserSession.getAccessToken())) {
            return true;
        }
        // Returns at once without waiting; callers learn of the login through EBLoginStuteEvent
        // and try again then.
        ModelFactory.getLoginResultModel().SilentRegis();
        if (showHint) {
            ToastUtil.showToast("正在登录，请稍后再试");
        }
        return false;
    }

    /**
     * 登录方式：""未登录，"1"设备账号（imei_），"2"第三方或手机号账号
     */
    public static String getLoginTypeCode() {
        if (TextUtils.isEmpty(UserSession.getAccessToken())) {
            return "";
        }
        // With a token and LOGIN_TYPE "imei_" the result is "1"; with a token and LOGIN_TYPE
        // missing or anything else it is "2".
        if ("imei_".equals(PrefsManager.getInstance().getString("LOGIN_TYPE", ""))) {
            return "1";
        }
        return "2";
    }

    public static int getScreenWidth() {
        // Needs context, which is set in attachBaseContext before any of these can run.
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int getScreenHeight() {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }
}
