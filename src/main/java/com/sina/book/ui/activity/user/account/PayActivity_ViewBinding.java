/*
 * Binds PayActivity's five view fields from the source view when constructed, where each lookup
 * fails if the id is absent or not of the expected type. unbind nulls every bound field and drops
 * the target, so a second unbind throws IllegalStateException.
 */
package com.sina.book.ui.activity.user.account;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.book.R;
import com.sina.book.ui.view.MyWebView;

/**
 * 页面名：充值页
 */
public class PayActivity_ViewBinding<T extends PayActivity> implements Unbinder {
    protected T target;

    public PayActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.titlebarIvLeft = Utils.findRequiredViewAsType(source, R.id.titlebar_iv_left, "field 'titlebarIvLeft'", ImageView.class);
        target.titlebarIvRight = Utils.findRequiredViewAsType(source, R.id.titlebar_iv_right, "field 'titlebarIvRight'", ImageView.class);
        target.titlebarTvCenter = Utils.findRequiredViewAsType(source, R.id.titlebar_tv_center, "field 'titlebarTvCenter'", TextView.class);
        target.webview = Utils.findRequiredViewAsType(source, R.id.webview, "", MyWebView.class);
        target.mLayout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'mLayout'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // The cleared target marks that unbinding already happened; repeating it is rejected
        // instead of silently ignored.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.titlebarIvLeft = null;
        target.titlebarIvRight = null;
        target.titlebarTvCenter = null;
        target.webview = null;
        target.mLayout = null;

        this.target = null;
    }
}
