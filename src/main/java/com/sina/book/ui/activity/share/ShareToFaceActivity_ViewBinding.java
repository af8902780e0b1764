/*
 * Binds ShareToFaceActivity's eight annotated view fields from a source view and routes clicks on
 * the back icon to onViewClicked. The constructor performs every lookup and the click wiring.
 * unbind nulls those fields, detaches the listener and clears target. A second unbind throws
 * because target is already null.
 */
package com.sina.book.ui.activity.share;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sina.book.R;

public class ShareToFaceActivity_ViewBinding<T extends ShareToFaceActivity> implements Unbinder {
    /**
     * Non-null between construction and unbind; unbind uses null as its already-cleared marker.
     */
    protected T target;

    /**
     * Kept only so unbind can remove its click listener.
     */
    private View titlebarLeftView;

    public ShareToFaceActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent from the source or the view is not of the given
        // class; the quoted name appears in that error.
        target.titlebarTvCenter = Utils.findRequiredViewAsType(source, R.id.titlebar_tv_center, "field 'titlebarTvCenter'", TextView.class);
        target.titlebarIvRight = Utils.findRequiredViewAsType(source, R.id.titlebar_iv_right, "field 'titlebarIvRight'", ImageView.class);
        target.tvFaceExplain = Utils.findRequiredViewAsType(source, R.id.tv_face_explain, "field 'tvFaceExplain'", TextView.class);
        target.imZxing = Utils.findRequiredViewAsType(source, R.id.im_zxing, "field 'imZxing'", ImageView.class);
        target.tvHadNum = Utils.findRequiredViewAsType(source, R.id.tv_had_num, "field 'tvHadNum'", TextView.class);
        target.mTvHadLeft = Utils.findRequiredViewAsType(source, R.id.tv_had_left, "field 'mTvHadLeft'", TextView.class);
        target.mTvHadRight = Utils.findRequiredViewAsType(source, R.id.tv_had_right, "field 'mTvHadRight'", TextView.class);
        target.mLayoutHad = Utils.findRequiredViewAsType(source, R.id.layout_had, "field 'mLayoutHad'", LinearLayout.class);
        titlebarLeftView = Utils.findRequiredView(source, R.id.titlebar_iv_left, "method 'onViewClicked'");
        // Debounced so a burst of taps on the back icon forwards only one click to onViewClicked.
        titlebarLeftView.setOnClickListener(new DebouncingOnClickListener() {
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
            // A repeated unbind fails here instead of silently nulling fields again.
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.titlebarTvCenter = null;
        target.titlebarIvRight = null;
        target.tvFaceExplain = null;
        target.imZxing = null;
        target.tvHadNum = null;
        target.mTvHadLeft = null;
        target.mTvHadRight = null;
        target.mLayoutHad = null;

        // Detach the listener before dropping the reference so the view no longer holds the
        // target.
        titlebarLeftView.setOnClickListener(null);
        titlebarLeftView = null;

        this.target = null;
    }
}
