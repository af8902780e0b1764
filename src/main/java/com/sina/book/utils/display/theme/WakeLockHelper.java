/*
 * Shares one lazily created screen-bright wake lock; acquire2 replaces any running hold with a new
 * timed one.
 */
package com.sina.book.utils.display.theme;

import android.content.Context;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;

import com.sina.book.base.BaseApp;

public class WakeLockHelper {
    private static WakeLock wakeLock;

    /**
     * @param timeout -1 holds the lock for two hours
     */
    public static void acquire2(long timeout) {
        // Releasing first restarts the timeout rather than stacking holds.
        if (getWakeLock().isHeld()) {
            wakeLock.release();
        }
        if (timeout != -1) {
            getWakeLock().acquire(timeout);
        } else {
            // -1 maps to 7,200,000 ms, two hours.
            getWakeLock().acquire(1000 * 60 * 60 * 2);
        }
    }


    public static WakeLock getWakeLock() {
        if (wakeLock == null) {
            synchronized (WakeLockHelper.class) {
                // The second check inside the lock stops two racing threads from both creating a
                // lock.
                if (wakeLock == null) {
                    PowerManager pm = (PowerManager) BaseApp.context.getSystemService(Context.POWER_SERVICE);
                    if (pm != null) {
                        wakeLock = pm.newWakeLock(PowerManager.ON_AFTER_RELEASE | PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "sina");
                        // Without reference counting, one release ends the hold however many
                        // acquires came before.
                        wakeLock.setReferenceCounted(false);
                    }
                }
            }
        }
        return wakeLock;
    }

}
