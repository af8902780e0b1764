/*
 * Binds PayRecordActivity's title bar, recycler list and empty-state views from the source view
 * when constructed. Each lookup fails if the id is missing or of the wrong type. unbind nulls all
 * seven fields and clears the target reference, and a second unbind throws IllegalStateException.
 */
package com.sina.book.ui.activity.user.account;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.book.R;
import com.sina.book.ui.view.xrecyclerview.XRecyclerView;

/**
 * 页面名：充值记录页
 */
public class PayRecordActivity_ViewBinding<T extends PayRecordActivity> implements Unbinder {
    protected T target;

    public PayRecordActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Every lookup is required, so a layout lacking any of these ids fails at bind time
        // instead of leaving a null field.
        target.titlebarIvLeft = Utils.findRequiredViewAsType(source, R.id.titlebar_iv_left, "field 'titlebarIvLeft'", ImageView.class);
        target.titlebarIvRight = Utils.findRequiredViewAsType(source, R.id.titlebar_iv_right, "field 'titlebarIvRight'", ImageView.class);
        target.titlebarTvCenter = Utils.findRequiredViewAsType(source, R.id.titlebar_tv_center, "field 'titlebarTvCenter'", TextView.class);
        target.xrvRecord = Utils.findRequiredViewAsType(source, R.id.xrv_record, "field 'xrvRecord'", XRecyclerView.class);
        target.ivEmpty = Utils.findRequiredViewAsType(source, R.id.iv_empty, "field 'ivEmpty'", ImageView.class);
        target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
        target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyLayout'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A null target means unbind already ran; calling it again is treated as an error.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.titlebarIvLeft = null;
        target.titlebarIvRight = null;
        target.titlebarTvCenter = null;
        target.xrvRecord = null;
        target.ivEmpty = null;
        target.tvEmpty = null;
        target.emptyLayout = null;

        // Clearing the target last lets the guard above detect any later repeated unbind.
        this.target = null;
    }
}
