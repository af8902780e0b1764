// Stand-in for the GDT ads SDK (com.qq.e), which no registry serves: the view of one loaded ad. The stand-in never
// loads an ad (see NativeExpressAD), so it never makes one; with nothing to draw, render() reports a failure.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.comm.pi.AdData;

public class NativeExpressADView extends FrameLayout {
    private final AdData data;
    private final NativeExpressAD.NativeExpressADListener listener;

    NativeExpressADView(Context context, AdData data, NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        this.data = data;
        this.listener = listener;
    }

    public void render() {
        listener.onRenderFail(this);
    }

    public AdData getBoundData() {
        return data;
    }

    /** Takes the ad off the screen. */
    public void destroy() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
