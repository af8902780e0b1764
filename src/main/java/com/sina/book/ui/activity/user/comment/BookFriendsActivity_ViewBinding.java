/*
 * Links BookFriendsActivity to its layout. The constructor looks up every annotated view in the
 * source view and assigns it to the activity's matching field. The left title icon and the
 * bookstore button also get debounced click listeners that call onViewClicked. unbind undoes all
 * of this in one pass, and calling it a second time throws.
 */
package com.sina.book.ui.activity.user.comment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sina.book.R;
import com.sina.book.ui.view.xrecyclerview.XRecyclerView;

public class BookFriendsActivity_ViewBinding<T extends BookFriendsActivity> implements Unbinder {
    /**
     * The bound activity. unbind nulls it, which also serves as the marker that bindings are
     * already cleared.
     */
    protected T target;

    /**
     * These two views are kept so unbind can detach their click listeners after the activity's own
     * fields have been nulled.
     */
    private View leftIconView;
    private View bookstoreButtonView;

    public BookFriendsActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View leftIcon = Utils.findRequiredView(source, R.id.titlebar_iv_left, "field 'mTitlebarIvLeft' and method 'onViewClicked'");
        target.mTitlebarIvLeft = Utils.castView(leftIcon, R.id.titlebar_iv_left, "field 'mTitlebarIvLeft'", ImageView.class);
        leftIconView = leftIcon;
        // Uses a debouncing listener, so rapid repeat taps are collapsed before onViewClicked sees
        // them.
        leftIcon.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mTitlebarTvCenter = Utils.findRequiredViewAsType(source, R.id.titlebar_tv_center, "field 'mTitlebarTvCenter'", TextView.class);
        target.mTitlebarIvRight = Utils.findRequiredViewAsType(source, R.id.titlebar_iv_right, "field 'mTitlebarIvRight'", ImageView.class);
        target.mList = Utils.findRequiredViewAsType(source, R.id.list, "field 'mList'", XRecyclerView.class);
        View bookstoreButton = Utils.findRequiredView(source, R.id.button_bookstore, "field 'mButtonBookstore' and method 'onViewClicked'");
        target.mButtonBookstore = Utils.castView(bookstoreButton, R.id.button_bookstore, "field 'mButtonBookstore'", Button.class);
        bookstoreButtonView = bookstoreButton;
        bookstoreButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mLayoutBookstore = Utils.findRequiredViewAsType(source, R.id.layout_bookstore, "field 'mLayoutBookstore'", RelativeLayout.class);
        target.mIvEmpty = Utils.findRequiredViewAsType(source, R.id.iv_empty, "field 'mIvEmpty'", ImageView.class);
        target.mTvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'mTvEmpty'", TextView.class);
        target.mEmptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'mEmptyLayout'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind fails fast, because target is null after the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        target.mTitlebarIvLeft = null;
        target.mTitlebarTvCenter = null;
        target.mTitlebarIvRight = null;
        target.mList = null;
        target.mButtonBookstore = null;
        target.mLayoutBookstore = null;
        target.mIvEmpty = null;
        target.mTvEmpty = null;
        target.mEmptyLayout = null;

        // Removes the listeners so the anonymous classes no longer hold the activity through the
        // views.
        leftIconView.setOnClickListener(null);
        leftIconView = null;
        bookstoreButtonView.setOnClickListener(null);
        bookstoreButtonView = null;

        this.target = null;
    }
}
