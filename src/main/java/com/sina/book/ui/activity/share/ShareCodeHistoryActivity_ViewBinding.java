/*
 * Binds ShareCodeHistoryActivity's annotated fields to views found in a source view and routes
 * clicks on the back icon and the bookstore button to onViewClicked. The constructor does all
 * lookups and wiring at once. unbind reverses it: it nulls the target's view fields and removes
 * both click listeners. It may run only once, because a second call finds target null and throws.
 */
package com.sina.book.ui.activity.share;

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

public class ShareCodeHistoryActivity_ViewBinding<T extends ShareCodeHistoryActivity> implements Unbinder {
    /**
     * Set in the constructor and nulled by unbind; a null value marks bindings that were already
     * cleared.
     */
    protected T target;

    /**
     * The clicked views are kept so unbind can detach their listeners.
     */
    private View titlebarLeftView;
    private View bookstoreButtonView;

    public ShareCodeHistoryActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has another type; the
        // quoted text names the field in that error.
        target.titlebarTvCenter = Utils.findRequiredViewAsType(source, R.id.titlebar_tv_center, "field 'titlebarTvCenter'", TextView.class);
        target.titlebarIvRight = Utils.findRequiredViewAsType(source, R.id.titlebar_iv_right, "field 'titlebarIvRight'", ImageView.class);
        target.layoutNothing = Utils.findRequiredViewAsType(source, R.id.layout_nothing, "field 'layoutNothing'", LinearLayout.class);
        target.layoutBookstore = Utils.findRequiredViewAsType(source, R.id.layout_bookstore, "field 'layoutBookstore'", RelativeLayout.class);
        target.xrv = Utils.findRequiredViewAsType(source, R.id.xrv, "field 'xrv'", XRecyclerView.class);
        titlebarLeftView = Utils.findRequiredView(source, R.id.titlebar_iv_left, "method 'onViewClicked'");
        // The debouncing listener drops repeated clicks that arrive in quick succession, then
        // forwards to onViewClicked, which switches on the view id.
        titlebarLeftView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        bookstoreButtonView = Utils.findRequiredView(source, R.id.button_bookstore, "method 'onViewClicked'");
        bookstoreButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) {
            // Guards against a second unbind after target has been cleared.
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.titlebarTvCenter = null;
        target.titlebarIvRight = null;
        target.layoutNothing = null;
        target.layoutBookstore = null;
        target.xrv = null;

        // Listeners are removed before the references are dropped so the views no longer hold the
        // target through the anonymous listeners.
        titlebarLeftView.setOnClickListener(null);
        titlebarLeftView = null;
        bookstoreButtonView.setOnClickListener(null);
        bookstoreButtonView = null;

        this.target = null;
    }
}
