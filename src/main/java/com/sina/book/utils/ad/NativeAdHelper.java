package com.sina.book.utils.ad;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.sina.book.callback.NativeAdListener;
import com.sina.book.useraction.newactionlog.ActionLogger;

/**
 * 原生模板广告：拉取一条广告放入容器，曝光、点击记入广告埋点，关闭时移除
 */
public class NativeAdHelper implements NativeAdListener.NativeAdEventListener {

    private final NativeExpressAD nativeExpressAD;
    private final ViewGroup container;
    private final String posId;
    private NativeExpressADView adView;

    public NativeAdHelper(Context context, ADSize adSize, String appId, String posId, ViewGroup container) {
        this.container = container;
        this.posId = posId;
        this.nativeExpressAD = new NativeExpressAD(context, adSize, appId, posId, new NativeAdListener(this));
    }

    public void load() {
        nativeExpressAD.loadAD(1);
    }

    public void destroy() {
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
    }

    @Override
    public void onLoaded(NativeExpressADView view) {
        destroy();
        adView = view;
        container.removeAllViews();
        container.addView(view);
    }

    @Override
    public void onRendered(NativeExpressADView view) {
        container.setVisibility(View.VISIBLE);
    }

    @Override
    public void onExposed(NativeExpressADView view) {
        ActionLogger.getInstance().trackAd(0, posId);
    }

    @Override
    public void onClicked(NativeExpressADView view) {
        ActionLogger.getInstance().trackAd(1, posId);
    }

    @Override
    public void onClosed() {
        container.removeAllViews();
        container.setVisibility(View.GONE);
        destroy();
    }
}
