/*
 * Connects the title bar, list and retry views of a TaskActivity to its fields, and clears them
 * again. The constructor finds each view in source by resource id and casts it to the field's
 * type. unbind nulls the same six fields and then drops the target, so a second unbind call
 * throws.
 */
package com.sina.book.ui.activity.bookstore;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.book.R;

public class TaskActivity_ViewBinding<T extends TaskActivity> implements Unbinder {
    protected T target;

    /**
     * Each lookup fails with an exception carrying the quoted field description when the id is
     * missing from source or the view has another type.
     */
    public TaskActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.mTitlebarIvLeft = Utils.findRequiredViewAsType(source, R.id.titlebar_iv_left, "field 'mTitlebarIvLeft'", ImageView.class);
        target.mTitlebarTvCenter = Utils.findRequiredViewAsType(source, R.id.titlebar_tv_center, "field 'mTitlebarTvCenter'", TextView.class);
        target.mTitlebarIvRight = Utils.findRequiredViewAsType(source, R.id.titlebar_iv_right, "field 'mTitlebarIvRight'", ImageView.class);
        target.mRecyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerview'", RecyclerView.class);
        target.mButtonBookstore = Utils.findRequiredViewAsType(source, R.id.button_bookstore, "field 'mButtonBookstore'", Button.class);
        target.mLayoutBookstore = Utils.findRequiredViewAsType(source, R.id.layout_bookstore, "field 'mLayoutBookstore'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mTitlebarIvLeft = null;
        target.mTitlebarTvCenter = null;
        target.mTitlebarIvRight = null;
        target.mRecyclerview = null;
        target.mButtonBookstore = null;
        target.mLayoutBookstore = null;

        // Clearing target last is what lets the null check above reject a repeated unbind.
        this.target = null;
    }
}
