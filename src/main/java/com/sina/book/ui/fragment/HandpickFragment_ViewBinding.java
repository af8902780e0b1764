/*
 * Binds the eight view fields that HandpickFragment reads to views looked up by id in its layout,
 * each lookup required and type-checked, and sets all of them back to null on unbind.
 */
package com.sina.book.ui.fragment;

import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.book.R;
import com.sina.book.ui.view.tablayout.TabLayout;

public class HandpickFragment_ViewBinding<T extends HandpickFragment> implements Unbinder {
  protected T target;

  public HandpickFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mTvSearchHot = Utils.findRequiredViewAsType(source, R.id.tv_search_hot, "field 'mTvSearchHot'", TextView.class);
    target.mLayoutSraech = Utils.findRequiredViewAsType(source, R.id.layout_sraech, "field 'mLayoutSraech'", LinearLayout.class);
    target.mTitlebarTablayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'mTitlebarTablayout'", TabLayout.class);
    target.mViewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewpager'", ViewPager.class);
    target.imSraech = Utils.findRequiredViewAsType(source, R.id.im_sraech, "field 'imSraech'", ImageView.class);
    target.appbarlayout = Utils.findRequiredViewAsType(source, R.id.appbarlayout, "field 'appbarlayout'", AppBarLayout.class);
    target.mLayoutTablayoutParent = Utils.findRequiredViewAsType(source, R.id.layout_tablayout_parent, "field 'mLayoutTablayoutParent'", RelativeLayout.class);
    target.layoutType = Utils.findRequiredViewAsType(source, R.id.layout_type, "field 'layoutType'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind: after the first, target is null and the call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvSearchHot = null;
    target.mLayoutSraech = null;
    target.mTitlebarTablayout = null;
    target.mViewpager = null;
    target.imSraech = null;
    target.appbarlayout = null;
    target.mLayoutTablayoutParent = null;
    target.layoutType = null;

    // Dropping the target reference is what lets a later unbind detect that the bindings are
    // already cleared.
    this.target = null;
  }
}
