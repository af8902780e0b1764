/*
 * Binds a LevelActivity layout's title bar views, level pager and segmented tab bar into its
 * fields on construction, ButterKnife style. unbind nulls those fields, and it may run only once
 * after construction.
 */
package com.sina.book.ui.activity.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.book.R;
import com.sina.book.ui.view.LevelViewPager;
import com.sina.book.ui.view.SegmentTablayout.SegmentTabLayout;

public class LevelActivity_ViewBinding<T extends LevelActivity> implements Unbinder {
  protected T target;

  public LevelActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each required lookup fails if the id is missing or its view has another type, naming the
    // quoted field in the error.
    target.titlebarIvLeft = Utils.findRequiredViewAsType(source, R.id.titlebar_iv_left, "field 'titlebarIvLeft'", ImageView.class);
    target.titlebarTvCenter = Utils.findRequiredViewAsType(source, R.id.titlebar_tv_center, "field 'titlebarTvCenter'", TextView.class);
    target.titlebarIvRight = Utils.findRequiredViewAsType(source, R.id.titlebar_iv_right, "field 'titlebarIvRight'", ImageView.class);
    target.viewpagerLevel = Utils.findRequiredViewAsType(source, R.id.viewpager_level, "field 'viewpagerLevel'", LevelViewPager.class);
    target.mTitlebarTablayoutLevel = Utils.findRequiredViewAsType(source, R.id.titlebar_tablayout_level, "field 'mTitlebarTablayoutLevel'", SegmentTabLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, which would otherwise work on a target already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titlebarIvLeft = null;
    target.titlebarTvCenter = null;
    target.titlebarIvRight = null;
    target.viewpagerLevel = null;
    target.mTitlebarTablayoutLevel = null;

    this.target = null;
  }
}
