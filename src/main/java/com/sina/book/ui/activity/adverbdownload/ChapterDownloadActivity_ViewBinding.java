/*
 * Wires the views of the chapter download screen into the matching fields of a
 * ChapterDownloadActivity, then clears them again. The constructor finds each view id inside the
 * given source view, checks its type and assigns it to the target field. unbind nulls the same
 * fields and then drops the target, so each binding can be cleared only once. Every view must
 * already exist in source when the binding is built, because each lookup is required.
 */
package com.sina.book.ui.activity.adverbdownload;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.book.R;
import com.sina.book.ui.view.CustomProgressBar;

/**
 * Generic over the target type, so one binding serves ChapterDownloadActivity and any subclass of
 * it; target is its only state.
 */
public class ChapterDownloadActivity_ViewBinding<T extends ChapterDownloadActivity> implements Unbinder {
  /**
   * Set by the constructor and reset to null by unbind; a null value marks the binding as already
   * cleared.
   */
  protected T target;

  /**
   * ButterKnife's findRequiredViewAsType throws an IllegalStateException naming the quoted field
   * when an id is missing from source or the view has another type. A layout without one of these
   * views therefore fails here, not later through a null field. The order of the lookups does not
   * matter.
   */
  public ChapterDownloadActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mTitlebarIvLeft = Utils.findRequiredViewAsType(source, R.id.titlebar_iv_left, "field 'mTitlebarIvLeft'", ImageView.class);
    target.mTitlebarTvCenter = Utils.findRequiredViewAsType(source, R.id.titlebar_tv_center, "field 'mTitlebarTvCenter'", TextView.class);
    target.mTitlebarDownloadChoose = Utils.findRequiredViewAsType(source, R.id.titlebar_download_choose, "field 'mTitlebarDownloadChoose'", TextView.class);
    target.mTitlebarPbDownload = Utils.findRequiredViewAsType(source, R.id.titlebar_pb_download, "field 'mTitlebarPbDownload'", CustomProgressBar.class);
    target.mTitlebarIvDownload = Utils.findRequiredViewAsType(source, R.id.titlebar_iv_download, "field 'mTitlebarIvDownload'", ImageView.class);
    // The title bar container has the id titlebar_content but is stored in mLayoutTitle; error
    // messages use the quoted field name, not the id.
    target.mLayoutTitle = Utils.findRequiredViewAsType(source, R.id.titlebar_content, "field 'mLayoutTitle'", RelativeLayout.class);
    target.mXrcDownload = Utils.findRequiredViewAsType(source, R.id.xrc_download, "field 'mXrcDownload'", RecyclerView.class);
    target.mTvChooseNum = Utils.findRequiredViewAsType(source, R.id.tv_choose_num, "field 'mTvChooseNum'", TextView.class);
    target.mLayoutPrice = Utils.findRequiredViewAsType(source, R.id.layout_price, "field 'mLayoutPrice'", LinearLayout.class);
    target.mBtBuywithdownload = Utils.findRequiredViewAsType(source, R.id.bt_buywithdownload, "field 'mBtBuywithdownload'", Button.class);
    target.mIvDownloadExplain = Utils.findRequiredViewAsType(source, R.id.iv_download_explain, "field 'mIvDownloadExplain'", ImageView.class);
    target.mTvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'mTvPrice'", TextView.class);
    target.mTvPriceDiscount = Utils.findRequiredViewAsType(source, R.id.tv_price_discount, "field 'mTvPriceDiscount'", TextView.class);
    target.mLayout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'mLayout'", LinearLayout.class);
    target.mImageBookstore = Utils.findRequiredViewAsType(source, R.id.iv_bookstore, "field 'mImageBookstore'", ImageView.class);
    target.mTextBookstore = Utils.findRequiredViewAsType(source, R.id.tv_bookstore, "field 'mTextBookstore'", TextView.class);
    target.mButtonBookstore = Utils.findRequiredViewAsType(source, R.id.bt_bookstore, "field 'mButtonBookstore'", Button.class);
    target.mLayoutBookstore = Utils.findRequiredViewAsType(source, R.id.layout_bookstore, "field 'mLayoutBookstore'", RelativeLayout.class);
    target.mTvWholeExp = Utils.findRequiredViewAsType(source, R.id.tv_wholebook_expense, "field 'mTvWholeExp'", TextView.class);
    target.mContentlayout = Utils.findRequiredViewAsType(source, R.id.bottom_content, "field 'mContentlayout'", LinearLayout.class);
    target.mLayoutDownload = Utils.findRequiredViewAsType(source, R.id.layout_download, "field 'mLayoutDownload'", RelativeLayout.class);
    target.mLayoutNetNoconnetc = Utils.findRequiredViewAsType(source, R.id.net_noconnetc, "field 'mLayoutNetNoconnetc'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind on the same binding throws here instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulls each field the constructor assigned, so the activity keeps no references to the bound
    // views after unbinding.
    target.mTitlebarIvLeft = null;
    target.mTitlebarTvCenter = null;
    target.mTitlebarDownloadChoose = null;
    target.mTitlebarPbDownload = null;
    target.mTitlebarIvDownload = null;
    target.mLayoutTitle = null;
    target.mXrcDownload = null;
    target.mTvChooseNum = null;
    target.mLayoutPrice = null;
    target.mBtBuywithdownload = null;
    target.mIvDownloadExplain = null;
    target.mTvPrice = null;
    target.mTvPriceDiscount = null;
    target.mLayout = null;
    target.mImageBookstore = null;
    target.mTextBookstore = null;
    target.mButtonBookstore = null;
    target.mLayoutBookstore = null;
    target.mTvWholeExp = null;
    target.mContentlayout = null;
    target.mLayoutDownload = null;
    target.mLayoutNetNoconnetc = null;

    // Cleared last, after all the fields, so the null check above fails on any later call.
    this.target = null;
  }
}
