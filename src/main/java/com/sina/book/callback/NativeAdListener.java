/*
 * Adapts the ad library's native express listener to the smaller NativeAdEventListener interface
 * declared at the bottom. When ads load, each view is rendered and handed to onLoaded. Render
 * success, exposure, click and close are forwarded one by one, while load and render failures are
 * only logged. Every forward is skipped when the listener is null, and the three overlay and
 * leave-app callbacks do nothing.
 */
package com.sina.book.callback;

import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;
import com.sina.book.utils.common.Logger;

import java.util.List;

public class NativeAdListener implements NativeExpressAD.NativeExpressADListener {

    private NativeAdEventListener listener;

    public NativeAdListener(NativeAdEventListener listener) {
        this.listener = listener;
    }

    /**
     * 拉取广告失败
     */
    @Override
    public void onNoAD(AdError e) {
        Logger.error(Logger.getCallerInfo() + "    :    " + e.getErrorMsg());
    }

    /**
     * 拉取广告成功
     */
    @Override
    public void onADLoaded(List<NativeExpressADView> list) {
        // Render is requested for each view even when no listener is set; only the forwarding and
        // the title log depend on it.
        for (NativeExpressADView nativeExpressADView : list) {
            nativeExpressADView.render();
            if (listener != null) {
                listener.onLoaded(nativeExpressADView);
                Logger.error(Logger.getCallerInfo() + "    :    " + nativeExpressADView.getBoundData().getTitle());
            }
        }
    }

    /**
     * 广告渲染失败
     */
    @Override
    public void onRenderFail(NativeExpressADView nativeExpressADView) {
        // Render failures are only logged with the bound title; the listener is not told.
        Logger.error(Logger.getCallerInfo() + "    :    " + nativeExpressADView.getBoundData().getTitle());
    }

    /**
     * 广告渲染成功
     */
    @Override
    public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
        if (listener != null) {
            listener.onRendered(nativeExpressADView);
        }
        // Unlike in onADLoaded, this title log runs even when listener is null.
        Logger.error(Logger.getCallerInfo() + "    :    " + nativeExpressADView.getBoundData().getTitle());
    }

    /**
     * 广告曝光
     */
    @Override
    public void onADExposure(NativeExpressADView nativeExpressADView) {
        if (listener != null) {
            listener.onExposed(nativeExpressADView);
        }
    }

    /**
     * 广告被点击
     */
    @Override
    public void onADClicked(NativeExpressADView nativeExpressADView) {
        if (listener != null) {
            listener.onClicked(nativeExpressADView);
        }
    }

    /**
     * 广告被关闭
     */
    @Override
    public void onADClosed(NativeExpressADView nativeExpressADView) {
        // The closed view is not passed on, because onClosed takes no arguments.
        if (listener != null) {
            listener.onClosed();
        }
    }

    /**
     * 广告已进入(打开)落地页。
     */
    @Override
    public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
    }

    /**
     * 广告点击进入详情页
     */
    @Override
    public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {
    }

    /**
     * 广告详情页关闭
     */
    @Override
    public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {
    }


    public interface NativeAdEventListener {
        void onLoaded(NativeExpressADView adView);

        void onRendered(NativeExpressADView adView);

        void onExposed(NativeExpressADView adView);

        void onClicked(NativeExpressADView adView);

        void onClosed();
    }
}
