/*
 * Binds the views of the search screen layout to fields of a NewSearchActivity and routes their
 * clicks back to it, using ButterKnife's Utils lookups. The constructor resolves each id under the
 * given source view, type-checks it, and assigns it to the matching activity field. For every
 * clickable view it also keeps the view in a private field and attaches a
 * DebouncingOnClickListener that forwards to target.onClick. unbind() undoes both halves: it nulls
 * the activity fields, then detaches and forgets the listener views. The only shared state is the
 * target reference, which is non-null between construction and unbind.
 */
package com.sina.book.ui.activity.search;

import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sina.book.R;
import com.sina.book.ui.view.tag.TagView;
import com.sina.book.ui.view.xrecyclerview.XRecyclerView;

/**
 * Generic over T so a subclass of NewSearchActivity can reuse this binding. The activity fields it
 * writes must be visible from this package, and T must have an onClick(View) method.
 */
public class NewSearchActivity_ViewBinding<T extends NewSearchActivity> implements Unbinder {
    /**
     * Non-null from construction until unbind() runs. unbind() treats null as "already unbound"
     * and throws.
     */
    protected T target;

    /**
     * Each field below keeps one view that got a click listener, so unbind() can detach the
     * listener. The activity's own fields are nulled before that step, so these are the only
     * references left to those views. Views that get no listener have no field here.
     */
    private View titlebarIvLeftView;
    private View titlebarSearchRightView;
    private View imgClearSearchView;
    private View textRefreshHotView;
    private View layoutRefreshHotView;
    private View textClearHistoryView;
    private View layoutClearHistoryView;
    private View tvGirl2View;
    private View tvGirl3View;
    private View tvGirl5View;
    private View tvGirl6View;
    private View tvPublic2View;
    private View tvPublic3View;
    private View tvBoy6View;
    private View tvBoy3View;
    private View tvBoy2View;
    private View tvBoy5View;
    private View tvPriceFreeView;
    private View tvPriceDiscountView;
    private View tvStatusUpdateView;
    private View tvBoy1View;
    private View tvBoy4View;
    private View tvGirl1View;
    private View tvGirl4View;
    private View tvPublic1View;
    private View tvStatusFinishView;
    private View tvResetView;
    private View tvDoView;

    /**
     * Every listed id must already exist under source, so the layout has to be inflated before
     * this runs. If any lookup throws, the fields and listeners set before it stay in place,
     * because nothing rolls them back and no Unbinder is returned.
     */
    public NewSearchActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // One local is reused for every clickable view. Each block reads it, casts it into the
        // target field, stores it in its listener field and attaches the listener, all before the
        // next lookup overwrites it.
        View view;
        // findRequiredView throws IllegalStateException when the id is missing, and puts the
        // description string into the message. castView then checks the type separately and also
        // throws on a mismatch. Both strings name the activity member involved, so they should be
        // kept in step with field renames.
        view = Utils.findRequiredView(source, R.id.titlebar_iv_left, "field 'mTitlebarIvLeft' and method 'onClick'");
        target.mTitlebarIvLeft = Utils.castView(view, R.id.titlebar_iv_left, "field 'mTitlebarIvLeft'", ImageView.class);
        titlebarIvLeftView = view;
        // DebouncingOnClickListener turns off all such listeners after one click and turns them
        // back on from a runnable posted to the main thread. A second tap on this or any other
        // bound view in the same pass is dropped, so two filter taps in quick succession do not
        // both reach onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Uses the final constructor parameter, not this.target, so the listener keeps the
                // activity reachable until unbind() removes it. Every clickable view here forwards
                // to the same onClick, which gets the clicked view and must tell the views apart
                // itself.
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.titlebar_search_right, "field 'mTitlebarSearchRight' and method 'onClick'");
        target.mTitlebarSearchRight = Utils.castView(view, R.id.titlebar_search_right, "field 'mTitlebarSearchRight'", ImageView.class);
        titlebarSearchRightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // findRequiredViewAsType does the lookup and the type check in one step. It is used for
        // views that only need a field and no listener, so no extra reference is kept for
        // unbind().
        target.mTitlebarEditCenter = Utils.findRequiredViewAsType(source, R.id.titlebar_edit_center, "field 'mTitlebarEditCenter'", EditText.class);
        view = Utils.findRequiredView(source, R.id.img_clear_search, "field 'mImgClearSearch' and method 'onClick'");
        target.mImgClearSearch = Utils.castView(view, R.id.img_clear_search, "field 'mImgClearSearch'", ImageView.class);
        imgClearSearchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Containers and the result list are bound as plain fields. Their ids must resolve to
        // exactly LinearLayout, XRecyclerView and FrameLayout or a subclass, or the cast check
        // throws during construction.
        target.mLayoutTitle = Utils.findRequiredViewAsType(source, R.id.layout_title, "field 'mLayoutTitle'", LinearLayout.class);
        target.mRecyclerResult = Utils.findRequiredViewAsType(source, R.id.recycler_result, "field 'mRecyclerResult'", XRecyclerView.class);
        target.mLayoutResult = Utils.findRequiredViewAsType(source, R.id.layout_result, "field 'mLayoutResult'", FrameLayout.class);
        target.mIvRefreshHot = Utils.findRequiredViewAsType(source, R.id.iv_refresh_hot, "field 'mIvRefreshHot'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.text_refresh_hot, "field 'mTextRefreshHot' and method 'onClick'");
        target.mTextRefreshHot = Utils.castView(view, R.id.text_refresh_hot, "field 'mTextRefreshHot'", TextView.class);
        textRefreshHotView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_refresh_hot, "field 'mLayoutRefreshHot' and method 'onClick'");
        target.mLayoutRefreshHot = Utils.castView(view, R.id.layout_refresh_hot, "field 'mLayoutRefreshHot'", LinearLayout.class);
        layoutRefreshHotView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The hot-tag and history-tag containers are field-only. In both groups the TagView itself
        // gets no click listener here, so taps on tags are not handled by this class.
        target.mLayoutHot = Utils.findRequiredViewAsType(source, R.id.layout_hot, "field 'mLayoutHot'", LinearLayout.class);
        target.mTagHot = Utils.findRequiredViewAsType(source, R.id.tag_hot, "field 'mTagHot'", TagView.class);
        view = Utils.findRequiredView(source, R.id.text_clear_history, "field 'mTextClearHistory' and method 'onClick'");
        target.mTextClearHistory = Utils.castView(view, R.id.text_clear_history, "field 'mTextClearHistory'", TextView.class);
        textClearHistoryView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_clear_history, "field 'mLayoutClearHistory' and method 'onClick'");
        target.mLayoutClearHistory = Utils.castView(view, R.id.layout_clear_history, "field 'mLayoutClearHistory'", LinearLayout.class);
        layoutClearHistoryView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mLayoutHistory = Utils.findRequiredViewAsType(source, R.id.layout_history, "field 'mLayoutHistory'", LinearLayout.class);
        target.mTagHistory = Utils.findRequiredViewAsType(source, R.id.tag_history, "field 'mTagHistory'", TagView.class);
        target.mLayoutHotOrHistory = Utils.findRequiredViewAsType(source, R.id.layout_hot_or_history, "field 'mLayoutHotOrHistory'", LinearLayout.class);
        // The no-network error views, including mBtnRefresh, are bound without a listener. Any
        // click handling for the refresh button has to be attached elsewhere.
        target.mImgNoNet = Utils.findRequiredViewAsType(source, R.id.img_no_net, "field 'mImgNoNet'", ImageView.class);
        target.mTextNoNet = Utils.findRequiredViewAsType(source, R.id.text_no_net, "field 'mTextNoNet'", TextView.class);
        target.mBtnRefresh = Utils.findRequiredViewAsType(source, R.id.btn_refresh, "field 'mBtnRefresh'", Button.class);
        target.mLayoutError = Utils.findRequiredViewAsType(source, R.id.layout_error, "field 'mLayoutError'", RelativeLayout.class);
        // The tv_girl_*, tv_public_*, tv_boy_*, tv_price_*, tv_status_*, tv_reset and tv_do blocks
        // all follow the same find, cast, store, listen pattern. Adding another such view also
        // needs a new listener field and a matching pair of lines in unbind().
        view = Utils.findRequiredView(source, R.id.tv_girl_2, "field 'mTvGirl2' and method 'onClick'");
        target.mTvGirl2 = Utils.castView(view, R.id.tv_girl_2, "field 'mTvGirl2'", TextView.class);
        tvGirl2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_girl_3, "field 'mTvGirl3' and method 'onClick'");
        target.mTvGirl3 = Utils.castView(view, R.id.tv_girl_3, "field 'mTvGirl3'", TextView.class);
        tvGirl3View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_girl_5, "field 'mTvGirl5' and method 'onClick'");
        target.mTvGirl5 = Utils.castView(view, R.id.tv_girl_5, "field 'mTvGirl5'", TextView.class);
        tvGirl5View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_girl_6, "field 'mTvGirl6' and method 'onClick'");
        target.mTvGirl6 = Utils.castView(view, R.id.tv_girl_6, "field 'mTvGirl6'", TextView.class);
        tvGirl6View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_public_2, "field 'mTvPublic2' and method 'onClick'");
        target.mTvPublic2 = Utils.castView(view, R.id.tv_public_2, "field 'mTvPublic2'", TextView.class);
        tvPublic2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_public_3, "field 'mTvPublic3' and method 'onClick'");
        target.mTvPublic3 = Utils.castView(view, R.id.tv_public_3, "field 'mTvPublic3'", TextView.class);
        tvPublic3View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_boy_6, "field 'mTvBoy6' and method 'onClick'");
        target.mTvBoy6 = Utils.castView(view, R.id.tv_boy_6, "field 'mTvBoy6'", TextView.class);
        tvBoy6View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_boy_3, "field 'mTvBoy3' and method 'onClick'");
        target.mTvBoy3 = Utils.castView(view, R.id.tv_boy_3, "field 'mTvBoy3'", TextView.class);
        tvBoy3View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_boy_2, "field 'mTvBoy2' and method 'onClick'");
        target.mTvBoy2 = Utils.castView(view, R.id.tv_boy_2, "field 'mTvBoy2'", TextView.class);
        tvBoy2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_boy_5, "field 'mTvBoy5' and method 'onClick'");
        target.mTvBoy5 = Utils.castView(view, R.id.tv_boy_5, "field 'mTvBoy5'", TextView.class);
        tvBoy5View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // mTextView5, and likewise mTextView3, mTextView8, mTextView11 and mTextView14, is bound
        // without a listener. unbind() only nulls it in the activity.
        target.mTextView5 = Utils.findRequiredViewAsType(source, R.id.text_view_5, "field 'mTextView5'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_price_free, "field 'mTvPriceFree' and method 'onClick'");
        target.mTvPriceFree = Utils.castView(view, R.id.tv_price_free, "field 'mTvPriceFree'", TextView.class);
        tvPriceFreeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_price_discount, "field 'mTvPriceDiscount' and method 'onClick'");
        target.mTvPriceDiscount = Utils.castView(view, R.id.tv_price_discount, "field 'mTvPriceDiscount'", TextView.class);
        tvPriceDiscountView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mTextView3 = Utils.findRequiredViewAsType(source, R.id.text_view_3, "field 'mTextView3'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_status_update, "field 'mTvStatusUpdate' and method 'onClick'");
        target.mTvStatusUpdate = Utils.castView(view, R.id.tv_status_update, "field 'mTvStatusUpdate'", TextView.class);
        tvStatusUpdateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mTextView8 = Utils.findRequiredViewAsType(source, R.id.text_view_8, "field 'mTextView8'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_boy_1, "field 'mTvBoy1' and method 'onClick'");
        target.mTvBoy1 = Utils.castView(view, R.id.tv_boy_1, "field 'mTvBoy1'", TextView.class);
        tvBoy1View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_boy_4, "field 'mTvBoy4' and method 'onClick'");
        target.mTvBoy4 = Utils.castView(view, R.id.tv_boy_4, "field 'mTvBoy4'", TextView.class);
        tvBoy4View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mTextView11 = Utils.findRequiredViewAsType(source, R.id.text_view_11, "field 'mTextView11'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_girl_1, "field 'mTvGirl1' and method 'onClick'");
        target.mTvGirl1 = Utils.castView(view, R.id.tv_girl_1, "field 'mTvGirl1'", TextView.class);
        tvGirl1View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_girl_4, "field 'mTvGirl4' and method 'onClick'");
        target.mTvGirl4 = Utils.castView(view, R.id.tv_girl_4, "field 'mTvGirl4'", TextView.class);
        tvGirl4View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mTextView14 = Utils.findRequiredViewAsType(source, R.id.text_view_14, "field 'mTextView14'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_public_1, "field 'mTvPublic1' and method 'onClick'");
        target.mTvPublic1 = Utils.castView(view, R.id.tv_public_1, "field 'mTvPublic1'", TextView.class);
        tvPublic1View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_status_finish, "field 'mTvStatusFinish' and method 'onClick'");
        target.mTvStatusFinish = Utils.castView(view, R.id.tv_status_finish, "field 'mTvStatusFinish'", TextView.class);
        tvStatusFinishView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // tv_reset and tv_do are wired the same way as the option views. The reset or apply
        // behavior lives entirely in the activity's onClick.
        view = Utils.findRequiredView(source, R.id.tv_reset, "field 'mTvReset' and method 'onClick'");
        target.mTvReset = Utils.castView(view, R.id.tv_reset, "field 'mTvReset'", TextView.class);
        tvResetView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_do, "field 'mTvDo' and method 'onClick'");
        target.mTvDo = Utils.castView(view, R.id.tv_do, "field 'mTvDo'", TextView.class);
        tvDoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // castView checks against android.support.v4.widget.DrawerLayout and
        // android.support.constraint.ConstraintLayout. A layout that uses another drawer or
        // constraint class under these ids fails here.
        target.mLayoutParent = Utils.findRequiredViewAsType(source, R.id.layout_parent, "field 'mLayoutParent'", DrawerLayout.class);
        target.mLayoutRight = Utils.findRequiredViewAsType(source, R.id.layout_right, "field 'mLayoutRight'", ConstraintLayout.class);
    }

    /**
     * Must run at most once per binding. It only drops references and listeners and leaves the
     * views themselves in the hierarchy.
     */
    @Override
    public void unbind() {
        T target = this.target;
        // A second call fails fast instead of hitting null listener-view fields further down.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulls the activity fields first, so the activity stops pointing at views it may outlive.
        // Any code in the activity that touches these fields after unbind sees null.
        target.mTitlebarIvLeft = null;
        target.mTitlebarSearchRight = null;
        target.mTitlebarEditCenter = null;
        target.mImgClearSearch = null;
        target.mLayoutTitle = null;
        target.mRecyclerResult = null;
        target.mLayoutResult = null;
        target.mIvRefreshHot = null;
        target.mTextRefreshHot = null;
        target.mLayoutRefreshHot = null;
        target.mLayoutHot = null;
        target.mTagHot = null;
        target.mTextClearHistory = null;
        target.mLayoutClearHistory = null;
        target.mLayoutHistory = null;
        target.mTagHistory = null;
        target.mLayoutHotOrHistory = null;
        target.mImgNoNet = null;
        target.mTextNoNet = null;
        target.mBtnRefresh = null;
        target.mLayoutError = null;
        target.mTvGirl2 = null;
        target.mTvGirl3 = null;
        target.mTvGirl5 = null;
        target.mTvGirl6 = null;
        target.mTvPublic2 = null;
        target.mTvPublic3 = null;
        target.mTvBoy6 = null;
        target.mTvBoy3 = null;
        target.mTvBoy2 = null;
        target.mTvBoy5 = null;
        target.mTextView5 = null;
        target.mTvPriceFree = null;
        target.mTvPriceDiscount = null;
        target.mTextView3 = null;
        target.mTvStatusUpdate = null;
        target.mTextView8 = null;
        target.mTvBoy1 = null;
        target.mTvBoy4 = null;
        target.mTextView11 = null;
        target.mTvGirl1 = null;
        target.mTvGirl4 = null;
        target.mTextView14 = null;
        target.mTvPublic1 = null;
        target.mTvStatusFinish = null;
        target.mTvReset = null;
        target.mTvDo = null;
        target.mLayoutParent = null;
        target.mLayoutRight = null;

        // Removing each listener breaks the link from the view back to the activity captured in
        // the anonymous listener. Nulling the field afterwards lets the view be collected once the
        // hierarchy drops it.
        titlebarIvLeftView.setOnClickListener(null);
        titlebarIvLeftView = null;
        titlebarSearchRightView.setOnClickListener(null);
        titlebarSearchRightView = null;
        imgClearSearchView.setOnClickListener(null);
        imgClearSearchView = null;
        textRefreshHotView.setOnClickListener(null);
        textRefreshHotView = null;
        layoutRefreshHotView.setOnClickListener(null);
        layoutRefreshHotView = null;
        textClearHistoryView.setOnClickListener(null);
        textClearHistoryView = null;
        layoutClearHistoryView.setOnClickListener(null);
        layoutClearHistoryView = null;
        tvGirl2View.setOnClickListener(null);
        tvGirl2View = null;
        tvGirl3View.setOnClickListener(null);
        tvGirl3View = null;
        tvGirl5View.setOnClickListener(null);
        tvGirl5View = null;
        tvGirl6View.setOnClickListener(null);
        tvGirl6View = null;
        tvPublic2View.setOnClickListener(null);
        tvPublic2View = null;
        tvPublic3View.setOnClickListener(null);
        tvPublic3View = null;
        tvBoy6View.setOnClickListener(null);
        tvBoy6View = null;
        tvBoy3View.setOnClickListener(null);
        tvBoy3View = null;
        tvBoy2View.setOnClickListener(null);
        tvBoy2View = null;
        tvBoy5View.setOnClickListener(null);
        tvBoy5View = null;
        tvPriceFreeView.setOnClickListener(null);
        tvPriceFreeView = null;
        tvPriceDiscountView.setOnClickListener(null);
        tvPriceDiscountView = null;
        tvStatusUpdateView.setOnClickListener(null);
        tvStatusUpdateView = null;
        tvBoy1View.setOnClickListener(null);
        tvBoy1View = null;
        tvBoy4View.setOnClickListener(null);
        tvBoy4View = null;
        tvGirl1View.setOnClickListener(null);
        tvGirl1View = null;
        tvGirl4View.setOnClickListener(null);
        tvGirl4View = null;
        tvPublic1View.setOnClickListener(null);
        tvPublic1View = null;
        tvStatusFinishView.setOnClickListener(null);
        tvStatusFinishView = null;
        tvResetView.setOnClickListener(null);
        tvResetView = null;
        tvDoView.setOnClickListener(null);
        tvDoView = null;

        // Cleared last, so the guard above only treats a binding as cleared after every earlier
        // step has finished.
        this.target = null;
    }
}
