/*
 * Connects MonthPackDetailActivity to its layout. The constructor looks up six views by id and
 * stores them in the activity's fields, then attaches debounced click listeners to the back, retry
 * and buy views, each forwarding to onViewClicked. unbind reverses this by clearing the fields and
 * listeners, and can succeed only once.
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

public class MonthPackDetailActivity_ViewBinding<T extends MonthPackDetailActivity> implements Unbinder {
    protected T target;
    /**
     * These three views are kept so that unbind can detach the click listeners set on them.
     */
    private View leftButtonView;
    private View bookstoreButtonView;
    private View buyButtonView;

    public MonthPackDetailActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // The required lookups fail when an id is absent from source, and the quoted text names
        // the field or method in that error.
        target.titlebarTvCenter = Utils.findRequiredViewAsType(source, R.id.titlebar_tv_center, "field 'titlebarTvCenter'", TextView.class);
        target.titlebarIvRight = Utils.findRequiredViewAsType(source, R.id.titlebar_iv_right, "field 'titlebarIvRight'", ImageView.class);
        target.layoutBookstore = Utils.findRequiredViewAsType(source, R.id.layout_bookstore, "field 'layoutBookstore'", RelativeLayout.class);
        target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", XRecyclerView.class);
        target.layoutMonthShadow = Utils.findRequiredView(source, R.id.layout_month_shadow, "field 'layoutMonthShadow'");
        target.layoutMonthBuy = Utils.findRequiredViewAsType(source, R.id.layout_month_buy, "field 'layoutMonthBuy'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.titlebar_iv_left, "method 'onViewClicked'");
        leftButtonView = view;
        // DebouncingOnClickListener ignores clicks that follow too quickly; doClick hands the
        // clicked view to onViewClicked, which switches on its id.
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
        view = Utils.findRequiredView(source, R.id.bt_month_buy, "method 'onViewClicked'");
        buyButtonView = view;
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
        // The first call sets target to null at its end, so a second unbind throws here.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.titlebarTvCenter = null;
        target.titlebarIvRight = null;
        target.layoutBookstore = null;
        target.list = null;
        target.layoutMonthShadow = null;
        target.layoutMonthBuy = null;

        // Listeners are removed before the references are dropped, so the views no longer hold
        // callbacks into the activity.
        leftButtonView.setOnClickListener(null);
        leftButtonView = null;
        bookstoreButtonView.setOnClickListener(null);
        bookstoreButtonView = null;
        buyButtonView.setOnClickListener(null);
        buyButtonView = null;

        this.target = null;
    }
}
