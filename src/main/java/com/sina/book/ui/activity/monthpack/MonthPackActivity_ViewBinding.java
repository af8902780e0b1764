/*
 * Connects the activity's view fields to views found by id in the given root view, and routes
 * clicks on the title bar's left and right buttons and on the bookstore button to onViewClicked.
 * Each lookup is required, so a missing id or a wrong view type fails at once while the binding is
 * built. Clicks pass through DebouncingOnClickListener, which drops rapid repeat clicks. unbind
 * reverses everything: it nulls the activity's fields, removes the three click listeners and
 * clears the target, so calling it a second time throws.
 */
package com.sina.book.ui.activity.monthpack;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sina.book.R;
import com.sina.book.ui.view.xrecyclerview.XRecyclerView;

public class MonthPackActivity_ViewBinding<T extends MonthPackActivity> implements Unbinder {
    protected T target;
    /**
     * Kept here because the left icon and the bookstore button have no field on the activity, and
     * unbind still has to remove their listeners.
     */
    private View titlebarTvRightView;
    private View titlebarIvLeftView;
    private View bookstoreButtonView;

    public MonthPackActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.titlebarTvCenter = Utils.findRequiredViewAsType(source, R.id.titlebar_tv_center, "field 'titlebarTvCenter'", TextView.class);
        target.titlebarIvRight = Utils.findRequiredViewAsType(source, R.id.titlebar_iv_right, "field 'titlebarIvRight'", ImageView.class);
        View view;
        // A single lookup serves both the field and the click handler. The description names both
        // so that an error about a missing view says what it was needed for.
        view = Utils.findRequiredView(source, R.id.titlebar_tv_right, "field 'titlebarTvRight' and method 'onViewClicked'");
        target.titlebarTvRight = Utils.castView(view, R.id.titlebar_tv_right, "field 'titlebarTvRight'", TextView.class);
        titlebarTvRightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", XRecyclerView.class);
        target.ivEmpty = Utils.findRequiredViewAsType(source, R.id.iv_empty, "field 'ivEmpty'", ImageView.class);
        target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
        target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyLayout'", LinearLayout.class);
        target.layoutBookstore = Utils.findRequiredViewAsType(source, R.id.layout_bookstore, "field 'layoutBookstore'", RelativeLayout.class);
        // Bound only for its click, so there is no field to assign, just the kept view reference.
        view = Utils.findRequiredView(source, R.id.titlebar_iv_left, "method 'onViewClicked'");
        titlebarIvLeftView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.button_bookstore, "method 'onViewClicked'");
        bookstoreButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // The target is set to null at the end of unbind, so a repeated call fails here before
        // touching any fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.titlebarTvCenter = null;
        target.titlebarIvRight = null;
        target.titlebarTvRight = null;
        target.list = null;
        target.ivEmpty = null;
        target.tvEmpty = null;
        target.emptyLayout = null;
        target.layoutBookstore = null;

        // Removing the listeners drops the inner classes that hold the target, so the views no
        // longer reach the activity through them.
        titlebarTvRightView.setOnClickListener(null);
        titlebarTvRightView = null;
        titlebarIvLeftView.setOnClickListener(null);
        titlebarIvLeftView = null;
        bookstoreButtonView.setOnClickListener(null);
        bookstoreButtonView = null;

        this.target = null;
    }
}
