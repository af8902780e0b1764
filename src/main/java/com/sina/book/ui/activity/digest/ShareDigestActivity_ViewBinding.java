/*
 * Binds the share-digest screen's views from an inflated layout into the fields of a
 * ShareDigestActivity. Clicks on the title bar's left icon, seven share layouts and the floating
 * button all go to the activity's single onViewClicked(View). The constructor fills every field
 * and attaches the listeners. unbind() reverses this and may be called only once, after which the
 * activity's view fields are null. The clickable views are also kept in private fields here, so
 * their listeners can still be removed after the activity's own fields have been cleared.
 */
package com.sina.book.ui.activity.digest;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sina.book.R;
import com.sina.book.ui.view.EllipsizingTextView;
import com.sina.book.ui.view.floatingactionbutton.FloatingActionButton;

/**
 * The type parameter lets the binding serve ShareDigestActivity or a subclass, writing straight
 * into its package-visible fields.
 */
public class ShareDigestActivity_ViewBinding<T extends ShareDigestActivity> implements Unbinder {
    /**
     * Held until unbind() sets it to null, and that null is the marker unbind() checks to refuse a
     * second call.
     */
    protected T target;

    /**
     * One private reference per clicked view, kept only so unbind() can detach its listener. They
     * are separate from the activity's fields because unbind() nulls those first.
     */
    private View titlebarIvLeftView;
    private View layoutShareWbView;
    private View layoutShareWxView;
    private View layoutShareQqView;
    private View layoutShareCopyurlView;
    private View layoutShareQzoneView;
    private View layoutSharePyqView;
    private View layoutShareF2fView;
    private View floatButtonView;

    /**
     * source is the root searched for each id. Every lookup throws IllegalStateException naming
     * the field (and method) if the id is absent or the view has the wrong class. A layout missing
     * any of these ids therefore fails here at bind time, not later with a null pointer.
     */
    public ShareDigestActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.mTitlebarTvCenter = Utils.findRequiredViewAsType(source, R.id.titlebar_tv_center, "field 'mTitlebarTvCenter'", TextView.class);
        View view;
        // Looked up as a plain View first because the same object is needed three ways: cast for
        // the field, stored for unbind(), and given a listener.
        view = Utils.findRequiredView(source, R.id.titlebar_iv_left, "field 'mTitlebarIvLeft' and method 'onViewClicked'");
        target.mTitlebarIvLeft = Utils.castView(view, R.id.titlebar_iv_left, "field 'mTitlebarIvLeft'", ImageView.class);
        titlebarIvLeftView = view;
        // The debouncing listener drops a click that arrives while a previous one is still being
        // handled, so a double tap does not run onViewClicked twice. clickedView is the tapped
        // view, which onViewClicked tells apart by its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.mTitlebarIvRight = Utils.findRequiredViewAsType(source, R.id.titlebar_iv_right, "field 'mTitlebarIvRight'", ImageView.class);
        target.mTitlebarTvRight = Utils.findRequiredViewAsType(source, R.id.titlebar_tv_right, "field 'mTitlebarTvRight'", TextView.class);
        // The "Draw" views and the plain views further down (image, title, detail, code) are two
        // separate sets bound from distinct ids. The title in each set is cast to
        // EllipsizingTextView, so the layout must use that class there or binding fails.
        target.mImDigestItemDraw = Utils.findRequiredViewAsType(source, R.id.im_digest_item_draw, "field 'mImDigestItemDraw'", ImageView.class);
        target.mTvDigestTitleDraw = Utils.findRequiredViewAsType(source, R.id.tv_digest_title_draw, "field 'mTvDigestTitleDraw'", EllipsizingTextView.class);
        target.mTvDigestDetailConDraw = Utils.findRequiredViewAsType(source, R.id.tv_digest_detail_con_draw, "field 'mTvDigestDetailConDraw'", TextView.class);
        target.mTvEditCode = Utils.findRequiredViewAsType(source, R.id.tv_edit_code, "field 'mTvEditCode'", TextView.class);
        target.mLayoutDraw = Utils.findRequiredViewAsType(source, R.id.layout_draw, "field 'mLayoutDraw'", RelativeLayout.class);
        target.mImDigestItem = Utils.findRequiredViewAsType(source, R.id.im_digest_item, "field 'mImDigestItem'", ImageView.class);
        target.mTvDigestTitle = Utils.findRequiredViewAsType(source, R.id.tv_digest_title, "field 'mTvDigestTitle'", EllipsizingTextView.class);
        target.mTvDigestDetailCon = Utils.findRequiredViewAsType(source, R.id.tv_digest_detail_con, "field 'mTvDigestDetailCon'", TextView.class);
        target.mTvShareCode = Utils.findRequiredViewAsType(source, R.id.tv_share_code, "field 'mTvShareCode'", TextView.class);
        // The share layouts below all repeat the same find, cast, store and listen steps, and all
        // send clicks to the same onViewClicked. Adding another one needs a new id, activity field
        // and private reference, plus its matching reset in unbind().
        View layoutShareWb;
        layoutShareWb = Utils.findRequiredView(source, R.id.layout_share_wb, "field 'mLayoutShareWb' and method 'onViewClicked'");
        target.mLayoutShareWb = Utils.castView(layoutShareWb, R.id.layout_share_wb, "field 'mLayoutShareWb'", LinearLayout.class);
        layoutShareWbView = layoutShareWb;
        layoutShareWb.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });

        View layoutShareWx;
        layoutShareWx = Utils.findRequiredView(source, R.id.layout_share_wx, "field 'mLayoutShareWx' and method 'onViewClicked'");
        target.mLayoutShareWx = Utils.castView(layoutShareWx, R.id.layout_share_wx, "field 'mLayoutShareWx'", LinearLayout.class);
        layoutShareWxView = layoutShareWx;
        layoutShareWx.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });

        View layoutShareQq;
        layoutShareQq = Utils.findRequiredView(source, R.id.layout_share_qq, "field 'mLayoutShareQq' and method 'onViewClicked'");
        target.mLayoutShareQq = Utils.castView(layoutShareQq, R.id.layout_share_qq, "field 'mLayoutShareQq'", LinearLayout.class);
        layoutShareQqView = layoutShareQq;
        layoutShareQq.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });

        View layoutShareCopyurl;
        layoutShareCopyurl = Utils.findRequiredView(source, R.id.layout_share_copyurl, "field 'mLayoutShareCopyurl' and method 'onViewClicked'");
        target.mLayoutShareCopyurl = Utils.castView(layoutShareCopyurl, R.id.layout_share_copyurl, "field 'mLayoutShareCopyurl'", LinearLayout.class);
        layoutShareCopyurlView = layoutShareCopyurl;
        layoutShareCopyurl.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });

        View layoutShareQzone;
        layoutShareQzone = Utils.findRequiredView(source, R.id.layout_share_qzone, "field 'mLayoutShareQzone' and method 'onViewClicked'");
        target.mLayoutShareQzone = Utils.castView(layoutShareQzone, R.id.layout_share_qzone, "field 'mLayoutShareQzone'", LinearLayout.class);
        layoutShareQzoneView = layoutShareQzone;
        layoutShareQzone.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });

        View layoutSharePyq;
        layoutSharePyq = Utils.findRequiredView(source, R.id.layout_share_pyq, "field 'mLayoutSharePyq' and method 'onViewClicked'");
        target.mLayoutSharePyq = Utils.castView(layoutSharePyq, R.id.layout_share_pyq, "field 'mLayoutSharePyq'", LinearLayout.class);
        layoutSharePyqView = layoutSharePyq;
        layoutSharePyq.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });

        View layoutShareF2f;
        layoutShareF2f = Utils.findRequiredView(source, R.id.layout_share_f2f, "field 'mLayoutShareF2f' and method 'onViewClicked'");
        target.mLayoutShareF2f = Utils.castView(layoutShareF2f, R.id.layout_share_f2f, "field 'mLayoutShareF2f'", LinearLayout.class);
        layoutShareF2fView = layoutShareF2f;
        layoutShareF2f.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });

        View floatButton;
        floatButton = Utils.findRequiredView(source, R.id.floatbutton, "field 'mFloatbutton' and method 'onViewClicked'");
        // Cast to the project's FloatingActionButton class, so the layout must declare that class
        // for this id.
        target.mFloatbutton = Utils.castView(floatButton, R.id.floatbutton, "field 'mFloatbutton'", FloatingActionButton.class);
        floatButtonView = floatButton;
        floatButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // Bound last and without a listener, so it needs no private reference and is only nulled
        // in unbind().
        target.mScrollview = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'mScrollview'", ScrollView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulling the activity's fields drops its references into the view tree once the screen is
        // done with them.
        target.mTitlebarTvCenter = null;
        target.mTitlebarIvLeft = null;
        target.mTitlebarIvRight = null;
        target.mTitlebarTvRight = null;
        target.mImDigestItemDraw = null;
        target.mTvDigestTitleDraw = null;
        target.mTvDigestDetailConDraw = null;
        target.mTvEditCode = null;
        target.mLayoutDraw = null;
        target.mImDigestItem = null;
        target.mTvDigestTitle = null;
        target.mTvDigestDetailCon = null;
        target.mTvShareCode = null;
        target.mLayoutShareWb = null;
        target.mLayoutShareWx = null;
        target.mLayoutShareQq = null;
        target.mLayoutShareCopyurl = null;
        target.mLayoutShareQzone = null;
        target.mLayoutSharePyq = null;
        target.mLayoutShareF2f = null;
        target.mFloatbutton = null;
        target.mScrollview = null;

        // Each anonymous listener holds the target, so setting the listener to null breaks the
        // link from view to activity. The private reference is cleared right after.
        titlebarIvLeftView.setOnClickListener(null);
        titlebarIvLeftView = null;
        layoutShareWbView.setOnClickListener(null);
        layoutShareWbView = null;
        layoutShareWxView.setOnClickListener(null);
        layoutShareWxView = null;
        layoutShareQqView.setOnClickListener(null);
        layoutShareQqView = null;
        layoutShareCopyurlView.setOnClickListener(null);
        layoutShareCopyurlView = null;
        layoutShareQzoneView.setOnClickListener(null);
        layoutShareQzoneView = null;
        layoutSharePyqView.setOnClickListener(null);
        layoutSharePyqView = null;
        layoutShareF2fView.setOnClickListener(null);
        layoutShareF2fView = null;
        floatButtonView.setOnClickListener(null);
        floatButtonView = null;

        // Cleared last; this is what makes any repeat call fail the check at the top.
        this.target = null;
    }
}
