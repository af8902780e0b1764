/*
 * Wires a ShelfFragment to its layout: the constructor finds each required view by id, stores it
 * in the matching fragment field, and for eleven of them also attaches a debouncing click listener
 * that passes the clicked view to the fragment's single onViewClicked method. Those eleven
 * clickable views are also kept in private fields of the binding, because unbind nulls the
 * fragment's fields first and still needs the views afterwards to detach their listeners. The
 * constructor needs the fragment's full root view; unbind may be called once, and after it the
 * fragment holds none of these views and none of their listeners can call it.
 */
package com.sina.book.ui.fragment;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sina.book.R;
import com.sina.book.ui.view.MarqueeTextView;
import com.sina.book.ui.view.WavyLinesView;

public class ShelfFragment_ViewBinding<T extends ShelfFragment> implements Unbinder {
    /**
     * Holds the fragment until unbind; null afterwards, which is what makes a second unbind throw.
     */
    protected T target;
    /**
     * One private reference per clickable view, set in the constructor when its listener is
     * attached and read only by unbind; they let unbind reach the views after the fragment's own
     * fields are already null.
     */
    private View signInView;
    private View recommendLeftView;
    private View recommendRightView;
    private View recommendCenterView;
    private View shelfActivityView;
    private View shelfSearchView;
    private View shelfMenuView;
    private View welfareLayoutView;
    private View editHeadLeftView;
    private View editHeadRightView;
    private View shelfEditSortView;

    /**
     * target is declared final so each anonymous listener below can capture it and call back into
     * this same fragment.
     */
    public ShelfFragment_ViewBinding(final T target, View view) {
        this.target = target;
        target.rvShelf = Utils.findRequiredViewAsType(view, R.id.rv_shelf, "field 'rvShelf'", RecyclerView.class);
        // findRequiredView without a class returns a plain View, so no type check is made for this
        // field, unlike the typed lookups around it.
        target.mTitleBg = Utils.findRequiredView(view, R.id.title_bg, "field 'mTitleBg'");
        target.mShelfTitle = Utils.findRequiredViewAsType(view, R.id.shelf_title, "field 'mShelfTitle'", LinearLayout.class);
        target.mWavyLinesView = Utils.findRequiredViewAsType(view, R.id.wavy_lines_view, "field 'mWavyLinesView'", WavyLinesView.class);
        target.layoutParent = Utils.findRequiredViewAsType(view, R.id.layout_parent, "field 'layoutParent'", RelativeLayout.class);
        target.mAppbarlayout = Utils.findRequiredViewAsType(view, R.id.appbarlayout, "field 'mAppbarlayout'", AppBarLayout.class);
        // view2 is reused for every clickable view: it is found once untyped, castView then checks
        // its class for the fragment's field, and the same object is saved here and given the
        // listener. The description names both the field and the method, so a missing id reports
        // both bindings at once.
        View view2 = Utils.findRequiredView(view, R.id.iv_sign_in, "field 'mIvSignIn' and method 'onViewClicked'");
        target.mIvSignIn = Utils.castView(view2, R.id.iv_sign_in, "field 'mIvSignIn'", ImageView.class);
        this.signInView = view2;
        // ButterKnife's debouncing listener filters rapid repeated clicks before calling doClick;
        // every listener in this constructor forwards to the same onViewClicked, so the fragment
        // has to tell the sources apart from the view it receives, for example by its id.
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        view2 = Utils.findRequiredView(view, R.id.iv_recommend_left, "field 'mIvRecommendLeft' and method 'onViewClicked'");
        target.mIvRecommendLeft = Utils.castView(view2, R.id.iv_recommend_left, "field 'mIvRecommendLeft'", ImageView.class);
        this.recommendLeftView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        view2 = Utils.findRequiredView(view, R.id.iv_recommend_right, "field 'mIvRecommendRight' and method 'onViewClicked'");
        target.mIvRecommendRight = Utils.castView(view2, R.id.iv_recommend_right, "field 'mIvRecommendRight'", ImageView.class);
        this.recommendRightView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        view2 = Utils.findRequiredView(view, R.id.iv_recommend_center, "field 'mIvRecommendCenter' and method 'onViewClicked'");
        target.mIvRecommendCenter = Utils.castView(view2, R.id.iv_recommend_center, "field 'mIvRecommendCenter'", ImageView.class);
        this.recommendCenterView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        // An untyped view with no listener, looked up between two clickable ones; each lookup
        // searches the whole hierarchy, so the order of these steps does not change what is found.
        target.mViewTitleRightBg = Utils.findRequiredView(view, R.id.view_title_right_bg, "field 'mViewTitleRightBg'");
        view2 = Utils.findRequiredView(view, R.id.iv_shelf_activity, "field 'mIvShelfActivity' and method 'onViewClicked'");
        target.mIvShelfActivity = Utils.castView(view2, R.id.iv_shelf_activity, "field 'mIvShelfActivity'", ImageView.class);
        this.shelfActivityView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        view2 = Utils.findRequiredView(view, R.id.iv_shelf_search, "field 'mIvShelfSearch' and method 'onViewClicked'");
        target.mIvShelfSearch = Utils.castView(view2, R.id.iv_shelf_search, "field 'mIvShelfSearch'", ImageView.class);
        this.shelfSearchView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        view2 = Utils.findRequiredView(view, R.id.iv_shelf_menu, "field 'mIvShelfMenu' and method 'onViewClicked'");
        target.mIvShelfMenu = Utils.castView(view2, R.id.iv_shelf_menu, "field 'mIvShelfMenu'", ImageView.class);
        this.shelfMenuView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        target.mTvShelfWeeklyread = Utils.findRequiredViewAsType(view, R.id.tv_shelf_weeklyread, "field 'mTvShelfWeeklyread'", TextView.class);
        target.mViewSlipeline1 = Utils.findRequiredView(view, R.id.view_slipeline1, "field 'mViewSlipeline1'");
        target.mViewSlipeline2 = Utils.findRequiredView(view, R.id.view_slipeline2, "field 'mViewSlipeline2'");
        target.mWelfareIvIcon = Utils.findRequiredViewAsType(view, R.id.welfare_iv_icon, "field 'mWelfareIvIcon'", ImageView.class);
        // Typed as the app's own MarqueeTextView, so the layout must use that class at
        // welfare_tv_title or the class check fails here.
        target.mWelfareTvTitle = Utils.findRequiredViewAsType(view, R.id.welfare_tv_title, "field 'mWelfareTvTitle'", MarqueeTextView.class);
        // The welfare container gets the listener as a whole FrameLayout; its icon and title,
        // bound just above, have no listener of their own in this binding.
        view2 = Utils.findRequiredView(view, R.id.welfare_layout, "field 'mWelfareLayout' and method 'onViewClicked'");
        target.mWelfareLayout = Utils.castView(view2, R.id.welfare_layout, "field 'mWelfareLayout'", FrameLayout.class);
        this.welfareLayoutView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        target.mToolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mToolbarLayout = Utils.findRequiredViewAsType(view, R.id.toolbar_layout, "field 'mToolbarLayout'", CollapsingToolbarLayout.class);
        target.mTvEditHeadLeft = Utils.findRequiredViewAsType(view, R.id.tv_edit_head_left, "field 'mTvEditHeadLeft'", TextView.class);
        // The left and right edit-head containers are clickable, while their text views and the
        // centre text are bound only as fields.
        view2 = Utils.findRequiredView(view, R.id.layout_edit_head_left, "field 'mLayoutEditHeadLeft' and method 'onViewClicked'");
        target.mLayoutEditHeadLeft = Utils.castView(view2, R.id.layout_edit_head_left, "field 'mLayoutEditHeadLeft'", FrameLayout.class);
        this.editHeadLeftView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        target.mTvEditHeadCenter = Utils.findRequiredViewAsType(view, R.id.tv_edit_head_center, "field 'mTvEditHeadCenter'", TextView.class);
        view2 = Utils.findRequiredView(view, R.id.layout_edit_head_right, "field 'mLayoutEditHeadRight' and method 'onViewClicked'");
        target.mLayoutEditHeadRight = Utils.castView(view2, R.id.layout_edit_head_right, "field 'mLayoutEditHeadRight'", FrameLayout.class);
        this.editHeadRightView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        target.mLayoutEditHead = Utils.findRequiredViewAsType(view, R.id.layout_edit_head, "field 'mLayoutEditHead'", RelativeLayout.class);
        view2 = Utils.findRequiredView(view, R.id.layout_shelf_edit_sort, "field 'mLayoutShelfEditSort' and method 'onViewClicked'");
        target.mLayoutShelfEditSort = Utils.castView(view2, R.id.layout_shelf_edit_sort, "field 'mLayoutShelfEditSort'", LinearLayout.class);
        this.shelfEditSortView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
    }

    @Override
    public void unbind() {
        // Reads the field into a local and checks it, so a second unbind throws instead of
        // clearing again.
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Fragment fields are nulled first; from here on the clickable views are reachable only
        // through the binding's private copies.
        target.rvShelf = null;
        target.mTitleBg = null;
        target.mShelfTitle = null;
        target.mWavyLinesView = null;
        target.layoutParent = null;
        target.mAppbarlayout = null;
        target.mIvSignIn = null;
        target.mIvRecommendLeft = null;
        target.mIvRecommendRight = null;
        target.mIvRecommendCenter = null;
        target.mViewTitleRightBg = null;
        target.mIvShelfActivity = null;
        target.mIvShelfSearch = null;
        target.mIvShelfMenu = null;
        target.mTvShelfWeeklyread = null;
        target.mViewSlipeline1 = null;
        target.mViewSlipeline2 = null;
        target.mWelfareIvIcon = null;
        target.mWelfareTvTitle = null;
        target.mWelfareLayout = null;
        target.mToolbar = null;
        target.mToolbarLayout = null;
        target.mTvEditHeadLeft = null;
        target.mLayoutEditHeadLeft = null;
        target.mTvEditHeadCenter = null;
        target.mLayoutEditHeadRight = null;
        target.mLayoutEditHead = null;
        target.mLayoutShelfEditSort = null;
        // Removing each listener drops the anonymous object that captures the fragment, so the
        // view no longer keeps the fragment reachable and a late click cannot call onViewClicked;
        // the private reference is then cleared as well.
        this.signInView.setOnClickListener(null);
        this.signInView = null;
        this.recommendLeftView.setOnClickListener(null);
        this.recommendLeftView = null;
        this.recommendRightView.setOnClickListener(null);
        this.recommendRightView = null;
        this.recommendCenterView.setOnClickListener(null);
        this.recommendCenterView = null;
        this.shelfActivityView.setOnClickListener(null);
        this.shelfActivityView = null;
        this.shelfSearchView.setOnClickListener(null);
        this.shelfSearchView = null;
        this.shelfMenuView.setOnClickListener(null);
        this.shelfMenuView = null;
        this.welfareLayoutView.setOnClickListener(null);
        this.welfareLayoutView = null;
        this.editHeadLeftView.setOnClickListener(null);
        this.editHeadLeftView = null;
        this.editHeadRightView.setOnClickListener(null);
        this.editHeadRightView = null;
        this.shelfEditSortView.setOnClickListener(null);
        this.shelfEditSortView = null;
        // Cleared last, so the null check at the top fails on any later call.
        this.target = null;
    }
}
