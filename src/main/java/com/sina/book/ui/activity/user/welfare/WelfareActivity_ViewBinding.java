/*
 * Connects WelfareActivity's annotated view fields to views in the inflated layout and disconnects
 * them again. The constructor looks up each id in source and assigns it to the matching field on
 * target, and findRequiredViewAsType fails if a view is missing or has the wrong type. unbind
 * clears every field and the target, so the activity no longer holds those views.
 */
package com.sina.book.ui.activity.user.welfare;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.book.R;
import com.sina.book.ui.view.xrecyclerview.XRecyclerView;

public class WelfareActivity_ViewBinding<T extends WelfareActivity> implements Unbinder {
  protected T target;

  /**
   * target must already have its layout set, because every lookup is made inside source.
   */
  public WelfareActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mTitlebarIvLeft = Utils.findRequiredViewAsType(source, R.id.titlebar_iv_left, "field 'mTitlebarIvLeft'", ImageView.class);
    target.mTitlebarTvCenter = Utils.findRequiredViewAsType(source, R.id.titlebar_tv_center, "field 'mTitlebarTvCenter'", TextView.class);
    target.mTitlebarIvRight = Utils.findRequiredViewAsType(source, R.id.titlebar_iv_right, "field 'mTitlebarIvRight'", ImageView.class);
    target.mTitlebarTvRight = Utils.findRequiredViewAsType(source, R.id.titlebar_tv_right, "field 'mTitlebarTvRight'", TextView.class);
    target.mRecyclerview = Utils.findRequiredViewAsType(source, R.id.rec, "field 'mRecyclerview'", XRecyclerView.class);
    target.mButtonBookstore = Utils.findRequiredViewAsType(source, R.id.button_bookstore, "field 'mButtonBookstore'", Button.class);
    target.mLayoutBookstore = Utils.findRequiredViewAsType(source, R.id.layout_bookstore, "field 'mLayoutBookstore'", RelativeLayout.class);
    target.mImageEmpty = Utils.findRequiredViewAsType(source, R.id.image_empty, "field 'mImageEmpty'", ImageView.class);
    target.mTextEmpty = Utils.findRequiredViewAsType(source, R.id.text_empty, "field 'mTextEmpty'", TextView.class);
    target.mEmptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'mEmptyLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitlebarIvLeft = null;
    target.mTitlebarTvCenter = null;
    target.mTitlebarIvRight = null;
    target.mTitlebarTvRight = null;
    target.mRecyclerview = null;
    target.mButtonBookstore = null;
    target.mLayoutBookstore = null;
    target.mImageEmpty = null;
    target.mTextEmpty = null;
    target.mEmptyLayout = null;

    this.target = null;
  }
}
