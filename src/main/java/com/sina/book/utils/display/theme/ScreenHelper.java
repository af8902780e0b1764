/*
 * Adjusts the activity's window for reading: status bar and fullscreen flags, brightness, window
 * alpha and screen timeout. Brightness and timeout settings live in PrefsManager, and each setter
 * stores its value and applies it at once. Timeout handling goes through WakeLockHelper.
 * applyScreenTimeout(true) records the system screen-off timeout, which setLightTimeout(0) later
 * reuses as the wake lock duration.
 */
package com.sina.book.utils.display.theme;

import android.app.Activity;
import android.os.Build;
import android.provider.Settings;
import android.provider.Settings.SettingNotFoundException;
import android.view.Window;
import android.view.WindowManager.LayoutParams;

import com.sina.book.base.BaseApp;
import com.sina.book.utils.PrefsManager;

public class ScreenHelper {


    public static void onResume(Activity act) {
    }

    public static void onPause(Activity act) {
    }

    /**
     * show status bar.
     */
    public static void showStatusBar(Activity act) {
        // Acts only while the "read_full_all" preference, true by default, is set; otherwise the
        // window is left as it is.
        if (PrefsManager.getInstance().getBoolean("read_full_all", true)) {
            // Edits to the window's LayoutParams take effect only once they are passed back
            // through setAttributes, hence the read, change, write pattern used throughout.
            LayoutParams attrs = act.getWindow().getAttributes();
            attrs.flags &= (~LayoutParams.FLAG_FULLSCREEN);
            act.getWindow().setAttributes(attrs);
        }
    }

    /**
     * hide status bar.
     */
    public static void hideStatusBar(Activity act) {
        if (PrefsManager.getInstance().getBoolean("read_full_all", true)) {
            LayoutParams attrs = act.getWindow().getAttributes();
            attrs.flags |= LayoutParams.FLAG_FULLSCREEN;
            act.getWindow().setAttributes(attrs);
        }
    }

    /**
     * 设置全屏.
     */
    public static void setFullscreen(Activity act, boolean yes) {
        if (yes) {
            LayoutParams attrs = act.getWindow().getAttributes();
            attrs.flags &= (~LayoutParams.FLAG_FULLSCREEN);
            act.getWindow().setAttributes(attrs);
        } else {
            LayoutParams attrs = act.getWindow().getAttributes();
            attrs.flags |= LayoutParams.FLAG_FULLSCREEN;
            act.getWindow().setAttributes(attrs);
        }
    }

    /**
     * 设置透明系统状态栏.
     */

    public static void setTranslucentBar(Activity act, boolean yes) {
        if (yes) {
            LayoutParams attrs = act.getWindow().getAttributes();
            attrs.flags |= LayoutParams.FLAG_FULLSCREEN;
            // FLAG_TRANSLUCENT_STATUS exists only from KitKat on, so older versions get just the
            // fullscreen flag.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                attrs.flags |= LayoutParams.FLAG_TRANSLUCENT_STATUS;
            }
            act.getWindow().setAttributes(attrs);
        } else {
            LayoutParams attrs = act.getWindow().getAttributes();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                attrs.flags &= (~LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
            attrs.flags &= (~LayoutParams.FLAG_FULLSCREEN);
            act.getWindow().setAttributes(attrs);
        }
    }

    /**
     * 应用屏幕亮度.
     */
    public static void applyBrightness(Activity act) {
        Window window = act.getWindow();
        LayoutParams lp = window.getAttributes();
        // A negative screenBrightness lets the system decide. The custom path maps the stored
        // 0-255 value to 0..1, e.g. the default 122 gives about 0.48, and raises 0 or less to 1,
        // giving 1/255.
        if (isAutoBrightness()) {
            // 使用系统sdk分配的屏幕亮度.
            lp.screenBrightness = -1f;
        } else {
            // 使用自定义的屏幕亮度.
            lp.screenBrightness = (getBrightnessValue() <= 0 ? 1 : getBrightnessValue()) / 255f;

        }
        window.setAttributes(lp);
    }

    /**
     * 获取屏幕亮度设置 0-255数字.
     *
     * @return light value
     */

    public static int getBrightnessValue() {
        // setBrightnessValue writes this key; 122 is returned until a value is saved.
        return PrefsManager.getInstance().getInt("readlightvolue", 122);
    }

    /**
     * 保存屏幕亮度的数字值.
     *
     * @param progress value
     */

    public static void setBrightnessValue(Activity act, int progress) {
        PrefsManager.getInstance().putInt("readlightvolue", progress);
        applyBrightness(act);
    }

    /**
     * 获取屏幕亮度模式.
     *
     * @return 0: custom, 1: auto sdk
     */

    public static int getLightMode() {
        // Mode 1, the default, means automatic, as isAutoBrightness checks; any other value uses
        // the stored brightness.
        return PrefsManager.getInstance().getInt("readlightmode", 1);
    }

    /**
     * 设置屏幕亮度模式.
     */

    public static void setLightMode(Activity act, int mode) {
        PrefsManager.getInstance().putInt("readlightmode", mode);
        applyBrightness(act);
    }

    /**
     * 是否自动调节屏幕亮度.
     */

    public static boolean isAutoBrightness() {
        return getLightMode() == 1;
    }

    /**
     * Exceptions are swallowed, so a failed update leaves the alpha as it was, without notice.
     */
    public static void setWindowAlpha(Activity act, float alpha) {
        try {
            LayoutParams params = act.getWindow().getAttributes();
            params.alpha = alpha;
            act.getWindow().setAttributes(params);
        } catch (Exception e) {
        }
    }

    /**
     * 设置屏幕超时，休眠.
     */

    public static void applyScreenTimeout(boolean isShow) {
        // true copies the system "screen_off_timeout" in milliseconds into "readlighttimesyster";
        // false releases the wake lock if it is held. A missing setting is only printed.
        try {
            if (isShow) {
                PrefsManager.getInstance()
                        .putInt(
                                "readlighttimesyster",
                                Settings.System.getInt(BaseApp.context
                                        .getContentResolver(),
                                        "screen_off_timeout"));

            } else if (WakeLockHelper.getWakeLock().isHeld()) {
                WakeLockHelper.getWakeLock().release();
            }

        } catch (SettingNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the choice, then re-acquires the wake lock: -1 holds it for two hours, 0 uses the
     * saved system timeout (600000 ms if none was saved), and 5 and 10 mean minutes. Other values
     * are stored but leave the lock unchanged.
     */
    public static void setLightTimeout(int value) {
        PrefsManager.getInstance().putInt("readlighttime", value);
        switch (value) {
            case -1:
                WakeLockHelper.acquire2(-1);
                break;
            case 0:
                WakeLockHelper.acquire2(PrefsManager.getInstance()
                        .getInt(
                                "readlighttimesyster",
                                600000));
                break;
            case 5:
                WakeLockHelper.acquire2(5 * 60 * 1000);

                break;
            case 10:
                WakeLockHelper.acquire2(10 * 60 * 1000);

                break;
            default:
                break;
        }
    }

}
