// Stand-in for the GDT ads SDK (com.qq.e), which no registry serves. A splash ad is fetched on creation and the
// answer is always "no ad": the listener's onNoAD runs on the main thread, as the SDK's callbacks do.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdError;

public class SplashAD {
    /** The SDK's code for "no ad to fill this request". */
    private static final int NO_AD = 5004;

    public SplashAD(Activity activity, ViewGroup container, View skipContainer, String appId, String posId,
                    SplashADListener listener, int fetchDelay) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onNoAD(new AdError(NO_AD, "no ad")));
    }
}
