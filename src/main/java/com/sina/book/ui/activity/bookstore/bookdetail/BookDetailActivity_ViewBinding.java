/*
 * Connects BookDetailActivity's view fields and its click handler to a view tree using
 * ButterKnife. The constructor looks up each required view by id, casts it to the field's type and
 * stores it on the target. Four of those views (the left and right title bar icons, the read
 * button and the add button) also get a debounced click listener that forwards to onViewClicked.
 * The same four views are kept here so unbind can detach their listeners after every target field
 * has been set to null; a second unbind throws.
 */
package com.sina.book.ui.activity.bookstore.bookdetail;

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
import com.sina.book.ui.view.bookdetail.BookDetailHeader;
import com.sina.book.ui.view.bookdetail.BookIntroLayout;
import com.sina.book.ui.view.bookdetail.BookVoteLayout;
import com.sina.book.ui.view.bookdetail.CanListenerScroolView;
import com.sina.book.ui.view.bookdetail.CatalogLayout;
import com.sina.book.ui.view.modulelayout.CommentModuleLayout;
import com.sina.book.ui.view.modulelayout.GridBooksModuleLayout;
import com.sina.book.ui.view.modulelayout.OneBookModuleLayout;
import com.sina.book.ui.view.modulelayout.OneBookWithPopModuleLayout;

/**
 * The type parameter lets the binding work with subclasses of the activity.
 */
public class BookDetailActivity_ViewBinding<T extends BookDetailActivity> implements Unbinder {
    /**
     * Non-null from construction until unbind; unbind uses null to detect a repeated call.
     */
    protected T target;

    /**
     * These four references exist only so unbind can remove the click listeners.
     */
    private View viewTitlebarLeft;
    private View viewTitlebarRight;
    private View viewRead;
    private View viewAdd;

    /**
     * Every lookup is required: ButterKnife's Utils throws when an id is absent from source or the
     * view is the wrong type, and the description string names the field in that error.
     */
    public BookDetailActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.mBookdetailheader = Utils.findRequiredViewAsType(source, R.id.bookdetailheader, "field 'mBookdetailheader'", BookDetailHeader.class);
        target.mBookintrolayout = Utils.findRequiredViewAsType(source, R.id.bookintrolayout, "field 'mBookintrolayout'", BookIntroLayout.class);
        target.mCataloglayout = Utils.findRequiredViewAsType(source, R.id.cataloglayout, "field 'mCataloglayout'", CatalogLayout.class);
        target.mTitlebarTvCenter = Utils.findRequiredViewAsType(source, R.id.titlebar_tv_center, "field 'mTitlebarTvCenter'", TextView.class);
        // One lookup serves both the field and the click listener; castView checks the type before
        // assigning.
        View view = Utils.findRequiredView(source, R.id.titlebar_iv_left, "field 'mTitlebarIvLeft' and method 'onViewClicked'");
        target.mTitlebarIvLeft = Utils.castView(view, R.id.titlebar_iv_left, "field 'mTitlebarIvLeft'", ImageView.class);
        viewTitlebarLeft = view;
        // DebouncingOnClickListener filters rapid repeat clicks before forwarding each accepted
        // click to onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.titlebar_iv_right, "field 'mTitlebarIvRight' and method 'onViewClicked'");
        target.mTitlebarIvRight = Utils.castView(view, R.id.titlebar_iv_right, "field 'mTitlebarIvRight'", ImageView.class);
        viewTitlebarRight = view;
        // Same wiring as the left icon: store the view, then forward debounced clicks to
        // onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_read, "field 'mTvRead' and method 'onViewClicked'");
        target.mTvRead = Utils.castView(view, R.id.tv_read, "field 'mTvRead'", TextView.class);
        viewRead = view;
        // Same wiring for the read button.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_add, "field 'mTvAdd' and method 'onViewClicked'");
        target.mTvAdd = Utils.castView(view, R.id.tv_add, "field 'mTvAdd'", TextView.class);
        viewAdd = view;
        // Same wiring for the add button, whose handler checks inShelf before adding.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mTitlebarLayoutParent = Utils.findRequiredViewAsType(source, R.id.titlebar_layout_parent, "field 'mTitlebarLayoutParent'", RelativeLayout.class);
        target.mTvOwnerInfo = Utils.findRequiredViewAsType(source, R.id.tv_owner_info, "field 'mTvOwnerInfo'", TextView.class);
        target.mScrollview = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'mScrollview'", CanListenerScroolView.class);
        // mViewBg is a plain View, so findRequiredView needs no cast.
        target.mViewBg = Utils.findRequiredView(source, R.id.view_bg, "field 'mViewBg'");
        target.commentmodulelayout = Utils.findRequiredViewAsType(source, R.id.commentmodulelayout, "field 'commentmodulelayout'", CommentModuleLayout.class);
        target.advertisementlayout = Utils.findRequiredViewAsType(source, R.id.advertisementlayout, "field 'advertisementlayout'", FrameLayout.class);
        target.authorotherlayout = Utils.findRequiredViewAsType(source, R.id.authorotherlayout, "field 'authorotherlayout'", OneBookModuleLayout.class);
        target.likeotherlayout = Utils.findRequiredViewAsType(source, R.id.likeotherlayout, "field 'likeotherlayout'", GridBooksModuleLayout.class);
        target.bestcatelayout = Utils.findRequiredViewAsType(source, R.id.bestcatelayout, "field 'bestcatelayout'", OneBookWithPopModuleLayout.class);
        target.layoutAddBook = Utils.findRequiredViewAsType(source, R.id.layout_add_book, "field 'layoutAddBook'", LinearLayout.class);
        target.layoutNoNet = Utils.findRequiredViewAsType(source, R.id.layout_no_net, "field 'layoutNoNet'", LinearLayout.class);
        target.ownerinfolayout = Utils.findRequiredViewAsType(source, R.id.ownerinfolayout, "field 'ownerinfolayout'", LinearLayout.class);
        target.mVotelayout = Utils.findRequiredViewAsType(source, R.id.votelayout, "field 'mVotelayout'", BookVoteLayout.class);
        target.mLayoutParent = Utils.findRequiredViewAsType(source, R.id.layout_parent, "field 'mLayoutParent'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Bindings can be cleared only once; a second call finds target null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulling every field releases the views from the activity; the activity must not read
        // them after this.
        target.mBookdetailheader = null;
        target.mBookintrolayout = null;
        target.mCataloglayout = null;
        target.mTitlebarTvCenter = null;
        target.mTitlebarIvLeft = null;
        target.mTitlebarIvRight = null;
        target.mTvRead = null;
        target.mTvAdd = null;
        target.mTitlebarLayoutParent = null;
        target.mTvOwnerInfo = null;
        target.mScrollview = null;
        target.mViewBg = null;
        target.commentmodulelayout = null;
        target.advertisementlayout = null;
        target.authorotherlayout = null;
        target.likeotherlayout = null;
        target.bestcatelayout = null;
        target.layoutAddBook = null;
        target.layoutNoNet = null;
        target.ownerinfolayout = null;
        target.mVotelayout = null;
        target.mLayoutParent = null;

        // The saved view references are needed here because the target's fields are already null.
        // Each listener is removed before its reference is dropped.
        viewTitlebarLeft.setOnClickListener(null);
        viewTitlebarLeft = null;
        viewTitlebarRight.setOnClickListener(null);
        viewTitlebarRight = null;
        viewRead.setOnClickListener(null);
        viewRead = null;
        viewAdd.setOnClickListener(null);
        viewAdd = null;

        // Clearing target marks this binding as used, which the guard at the top of unbind relies
        // on.
        this.target = null;
    }
}
