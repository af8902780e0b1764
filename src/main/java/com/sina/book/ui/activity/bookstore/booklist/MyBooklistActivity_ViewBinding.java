/*
 * Binds MyBooklistActivity's @BindView fields to views in the inflated layout and releases them
 * again. The constructor looks up each field's view by id in source and assigns it with the
 * field's declared type. Utils.findRequiredViewAsType fails on a missing or wrongly typed view and
 * names the field in its message. unbind nulls all fourteen fields and then target, so a second
 * unbind throws.
 */
package com.sina.book.ui.activity.bookstore.booklist;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.book.R;
import com.sina.book.ui.view.xrecyclerview.XRecyclerView;

public class MyBooklistActivity_ViewBinding<T extends MyBooklistActivity> implements Unbinder {
    /**
     * Holds the activity until unbind. A null value marks the bindings as already cleared.
     */
    protected T target;

    public MyBooklistActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.mTitlebarTvCenter = Utils.findRequiredViewAsType(source, R.id.titlebar_tv_center, "field 'mTitlebarTvCenter'", TextView.class);
        target.mTitlebarIvLeft = Utils.findRequiredViewAsType(source, R.id.titlebar_iv_left, "field 'mTitlebarIvLeft'", ImageView.class);
        target.mTitlebarIvRight = Utils.findRequiredViewAsType(source, R.id.titlebar_iv_right, "field 'mTitlebarIvRight'", ImageView.class);
        target.mTitlebarTvRight = Utils.findRequiredViewAsType(source, R.id.titlebar_tv_right, "field 'mTitlebarTvRight'", TextView.class);
        target.mLayoutTitle = Utils.findRequiredViewAsType(source, R.id.layout_title, "field 'mLayoutTitle'", RelativeLayout.class);
        target.mList = Utils.findRequiredViewAsType(source, R.id.list, "field 'mList'", XRecyclerView.class);
        target.mIvEmpty = Utils.findRequiredViewAsType(source, R.id.iv_empty, "field 'mIvEmpty'", ImageView.class);
        target.mTvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'mTvEmpty'", TextView.class);
        target.mEmptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'mEmptyLayout'", LinearLayout.class);
        target.mImageBookstore = Utils.findRequiredViewAsType(source, R.id.image_bookstore, "field 'mImageBookstore'", ImageView.class);
        target.mTextBookstore = Utils.findRequiredViewAsType(source, R.id.text_bookstore, "field 'mTextBookstore'", TextView.class);
        target.mButtonBookstore = Utils.findRequiredViewAsType(source, R.id.button_bookstore, "field 'mButtonBookstore'", Button.class);
        target.mLayoutBookstore = Utils.findRequiredViewAsType(source, R.id.layout_bookstore, "field 'mLayoutBookstore'", RelativeLayout.class);
        target.mTvButton = Utils.findRequiredViewAsType(source, R.id.tv_button, "field 'mTvButton'", TextView.class);
    }

    /**
     * Drops every view reference held by the activity, so the views are not kept alive through
     * these fields.
     */
    @Override
    public void unbind() {
        T target = this.target;
        // Guards against a double unbind, because after the first call target is null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mTitlebarTvCenter = null;
        target.mTitlebarIvLeft = null;
        target.mTitlebarIvRight = null;
        target.mTitlebarTvRight = null;
        target.mLayoutTitle = null;
        target.mList = null;
        target.mIvEmpty = null;
        target.mTvEmpty = null;
        target.mEmptyLayout = null;
        target.mImageBookstore = null;
        target.mTextBookstore = null;
        target.mButtonBookstore = null;
        target.mLayoutBookstore = null;
        target.mTvButton = null;

        // Cleared last, after the fields, so the guard above trips on any later call.
        this.target = null;
    }
}
