/*
 * Static UI helpers that share class-level state: a byte-count formatter, a soft keyboard test, a
 * blank-string test and a click throttle built on one shared timestamp.
 */
package com.sina.book.utils.common;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.Window;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class AppUtils {
    private static long lastClickTime;

    private static DisplayMetrics dm = null;
    private static DecimalFormat df = new DecimalFormat("0.00");
    private static DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
    private static int counter = 0;
    /**
     * Read once when the class loads, so the app root below stays fixed for the life of the
     * process.
     */
    public static final String externalStorageRoot = Environment.getExternalStorageDirectory().toString();
    public static final String appRootDir = externalStorageRoot + "/sina/reader";
    private static final String[] hexDigits = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "a", "b", "c", "d", "e", "f"};

    /**
     * Divides by 1024 per unit step and keeps two decimals; sizes under 1024 bytes still come out
     * in K, so 512 gives 0.50K and 1536 gives 1.50K.
     */
    public static String formatFileSize(long fileS) {
        if (fileS < 1024) {
            return df.format((double) fileS * 1.0 / 1024) + "K";
        } else if (fileS < 1048576) {// 1024 * 1024 = 1048576
            return df.format((double) fileS * 1.0 / 1024) + "K";
        } else if (fileS < 1073741824) {
            return df.format((double) fileS * 1.0 / 1024 / 1024) + "M";
        } else {
            return df.format((double) fileS * 1.0 / 1024 / 1024 / 1024) + "G";
        }
    }

    /**
     * Any nonzero gap between the decor view's height and the bottom of its visible frame counts
     * as the keyboard showing.
     */
    public static boolean isKeyboardShowing(Activity activity) {
        boolean showing = false;
        Window window = activity.getWindow();
        int decorHeight = window.getDecorView().getHeight();
        Rect rect = new Rect();
        window.getDecorView().getWindowVisibleDisplayFrame(rect);
        if (decorHeight - rect.bottom != 0)
            showing = true;
        return showing;
    }

    public static boolean isBlank(String s) {
        return ((s == null) || (s.trim().equalsIgnoreCase("")));
    }

    /**
     * Only a false result moves lastClickTime forward, so with a 500 ms window a click at 1000 is
     * accepted, one at 1300 returns true, and one at 1600 is accepted because it is measured from
     * 1000.
     */
    public static boolean isWithinInterval(long timeDuration) {
        long time = System.currentTimeMillis();
        long timerCount = time - lastClickTime;
        if (0 < timerCount && timerCount < timeDuration) {
            return true;
        } else {
            lastClickTime = time;
            return false;
        }
    }

}
