/*
 * Binds CommunityCommentActivity's seven view fields from the source view by id and sends clicks
 * on the back icon and the bookstore button to its onViewClicked. unbind clears those fields and
 * both listeners, and it throws if called a second time.
 */
package com.sina.book.ui.activity.user.comment;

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

public class CommunityCommentActivity_ViewBinding<T extends CommunityCommentActivity> implements Unbinder {
    protected T target;
    /**
     * The two click views are kept here because the activity has no fields for them, and unbind
     * needs them to remove the listeners.
     */
    private View viewTitlebarIvLeft;
    private View viewButtonBookstore;

    public CommunityCommentActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.titlebarTvCenter = Utils.
                findRequiredViewAsType(source, R.id.titlebar_tv_center, "field 'titlebarTvCenter'", TextView.class);
        target.titlebarIvRight = Utils.
                findRequiredViewAsType(source, R.id.titlebar_iv_right, "field 'titlebarIvRight'", ImageView.class);
        target.list = Utils.
                findRequiredViewAsType(source, R.id.list, "field 'list'", XRecyclerView.class);
        target.layoutBookstore = Utils.
                findRequiredViewAsType(source, R.id.layout_bookstore, "field 'layoutBookstore'", RelativeLayout.class);
        target.ivEmpty = Utils.
                findRequiredViewAsType(source, R.id.iv_empty, "field 'ivEmpty'", ImageView.class);
        target.tvEmpty = Utils.
                findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
        target.emptyLayout = Utils.
                findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyLayout'", LinearLayout.class);
        // Only a listener is attached to this view, so it is found without a type check and stored
        // here rather than in the activity.
        view = Utils.
                findRequiredView(source, R.id.titlebar_iv_left, "method 'onViewClicked'");
        viewTitlebarIvLeft = view;
        // Both listeners call the same onViewClicked, which tells the two views apart by id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.
                findRequiredView(source, R.id.button_bookstore, "method 'onViewClicked'");
        viewButtonBookstore = view;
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
        // A null target means the bindings were already cleared, so a repeated unbind fails here
        // instead of dereferencing null views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.titlebarTvCenter = null;
        target.titlebarIvRight = null;
        target.list = null;
        target.layoutBookstore = null;
        target.ivEmpty = null;
        target.tvEmpty = null;
        target.emptyLayout = null;

        // Detaching the listeners releases their references to the activity.
        viewTitlebarIvLeft.setOnClickListener(null);
        viewTitlebarIvLeft = null;
        viewButtonBookstore.setOnClickListener(null);
        viewButtonBookstore = null;

        this.target = null;
    }
}
