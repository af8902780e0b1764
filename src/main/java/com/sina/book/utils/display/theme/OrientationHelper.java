/*
 * Keeps the reader's screen orientation in the "read_screen_dir" preference and also reports
 * screen size and status bar height. toggleOrientation flips the activity's requested orientation
 * and stores the new value. applyOrientation reads the stored value back and requests it on the
 * given activity.
 */
package com.sina.book.utils.display.theme;

import android.app.Activity;
import android.content.pm.ActivityInfo;

import com.sina.book.base.BaseApp;
import com.sina.book.utils.PrefsManager;

public class OrientationHelper {


    /**
     * 获取屏幕方向.
     *
     * @return PORTRAIT, LANDSCAPE.
     */
    public static int getScreenDirection() {
        return PrefsManager.getInstance().getInt("read_screen_dir", ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    public static void toggleOrientation(Activity act) {
        // The flip follows what the activity currently requests, not the stored preference, so any
        // orientation other than landscape becomes landscape.
        if (act.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            act.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            PrefsManager.getInstance().putInt("read_screen_dir", ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            act.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            PrefsManager.getInstance().putInt("read_screen_dir", ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    /**
     * 应用屏幕方向.
     *
     */
    public static void applyOrientation(Activity act) {
        // Any stored value other than portrait maps to landscape.
        if (getScreenDirection() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            act.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            act.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    /**
     * 获取屏幕高度.
     */
    public static int getScreenHeight() {
        return BaseApp.instance.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 获取屏幕宽度.
     */
    public static int getScreenWidth() {
        return BaseApp.instance.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 获取状态栏高度.
     *
     * @return statusBarHeight
     */

    public static int getStatusBarHeight() {

        // Fallback in pixels, kept when the platform dimension is missing or the lookup throws.
        int result = 25;
        try {
            // Looks up the framework's status_bar_height dimen by name; an id of 0 means it was
            // not found.
            int resourceId = BaseApp.context.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                result = BaseApp.context.getResources().getDimensionPixelSize(resourceId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

}
