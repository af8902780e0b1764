/*
 * Looks up each view CommentDetailActivity needs in the source view by id, casts it to its
 * declared type and stores it in the activity's fields, and sends clicks on the reply layout to
 * onViewClicked. The constructor does all the binding at once. unbind reverses it by clearing the
 * fields and the listener, and it can run only once, because a second call finds target null and
 * throws.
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

public class CommentDetailActivity_ViewBinding<T extends CommentDetailActivity> implements Unbinder {
    protected T target;
    /**
     * Kept so unbind can detach the click listener from the reply layout after the activity's own
     * field has been cleared.
     */
    private View viewLayoutCommentReply;

    /**
     * Each findRequiredViewAsType call throws an exception naming the quoted field if the id is
     * absent from source or the view has a different type, so a layout that drops one of these ids
     * fails at binding time.
     */
    public CommentDetailActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.mTitlebarTvCenter = Utils.
                findRequiredViewAsType(source, R.id.titlebar_tv_center, "field 'mTitlebarTvCenter'", TextView.class);
        target.mTitlebarIvLeft = Utils.
                findRequiredViewAsType(source, R.id.titlebar_iv_left, "field 'mTitlebarIvLeft'", ImageView.class);
        target.mTitlebarIvRight = Utils.
                findRequiredViewAsType(source, R.id.titlebar_iv_right, "field 'mTitlebarIvRight'", ImageView.class);
        target.mList = Utils.
                findRequiredViewAsType(source, R.id.list, "field 'mList'", XRecyclerView.class);
        target.mTvCommentReply = Utils.
                findRequiredViewAsType(source, R.id.tv_comment_reply, "field 'mTvCommentReply'", TextView.class);
        // The reply layout is both a field and a click target, so it is found once, then cast for
        // the field and kept untyped for the listener.
        view = Utils.
                findRequiredView(source, R.id.layout_comment_reply, "field 'mLayoutCommentReply' and method 'onViewClicked'");
        target.mLayoutCommentReply = Utils.castView(view, R.id.layout_comment_reply, "field 'mLayoutCommentReply'", LinearLayout.class);
        viewLayoutCommentReply = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mLayoutParent = Utils.
                findRequiredViewAsType(source, R.id.layout_parent, "field 'mLayoutParent'", LinearLayout.class);
        target.mEmptyLayout2 = Utils.
                findRequiredViewAsType(source, R.id.empty_layout_2, "field 'mEmptyLayout2'", LinearLayout.class);
        target.mButtonNetError = Utils.
                findRequiredViewAsType(source, R.id.button_net_error, "field 'mButtonNetError'", Button.class);
        target.mLayoutNetError = Utils.
                findRequiredViewAsType(source, R.id.layout_net_error, "field 'mLayoutNetError'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A null target means unbind already ran; throwing here stops a second call from reaching
        // the now-null listener view.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mTitlebarTvCenter = null;
        target.mTitlebarIvLeft = null;
        target.mTitlebarIvRight = null;
        target.mList = null;
        target.mTvCommentReply = null;
        target.mLayoutCommentReply = null;
        target.mLayoutParent = null;
        target.mEmptyLayout2 = null;
        target.mButtonNetError = null;
        target.mLayoutNetError = null;

        // Removing the listener drops the anonymous listener's reference to the target, so the
        // view no longer keeps the activity reachable.
        viewLayoutCommentReply.setOnClickListener(null);
        viewLayoutCommentReply = null;

        this.target = null;
    }
}
