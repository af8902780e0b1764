/*
 * Binds the views of a MallHistoryActivity to its fields and later clears them. The constructor
 * looks up each view by id in the given root view and stores it, already cast, in the matching
 * field of the target. unbind nulls the same fields and drops the target, so it can succeed only
 * once per binding.
 */
package com.sina.book.ui.activity.mall;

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

public class MallHistoryActivity_ViewBinding<T extends MallHistoryActivity> implements Unbinder {
    protected T target;

    public MallHistoryActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup fails if the id is not found under source; the quoted field name is used
        // only in that error message.
        target.titlebarIvLeft = Utils.findRequiredViewAsType(source, R.id.titlebar_iv_left, "field 'titlebarIvLeft'", ImageView.class);
        target.titlebarTvCenter = Utils.findRequiredViewAsType(source, R.id.titlebar_tv_center, "field 'titlebarTvCenter'", TextView.class);
        target.titlebarIvRight = Utils.findRequiredViewAsType(source, R.id.titlebar_iv_right, "field 'titlebarIvRight'", ImageView.class);
        target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", XRecyclerView.class);
        target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyLayout'", LinearLayout.class);
        target.buttonBookstore = Utils.findRequiredViewAsType(source, R.id.button_bookstore, "field 'buttonBookstore'", Button.class);
        target.layoutBookstore = Utils.findRequiredViewAsType(source, R.id.layout_bookstore, "field 'layoutBookstore'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second call throws, because the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.titlebarIvLeft = null;
        target.titlebarTvCenter = null;
        target.titlebarIvRight = null;
        target.list = null;
        target.emptyLayout = null;
        target.buttonBookstore = null;
        target.layoutBookstore = null;

        // Dropping the reference here is what makes a repeated unbind detectable.
        this.target = null;
    }
}
