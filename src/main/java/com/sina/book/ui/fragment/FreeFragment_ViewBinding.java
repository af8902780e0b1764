/*
 * Binds FreeFragment's three view fields to views found by id in the inflated layout, and clears
 * them again on unbind. Each lookup is required and type-checked, so a missing id or a wrong view
 * type fails in the constructor with the field named in the message. unbind works once; a second
 * call throws IllegalStateException because target is already null.
 */
package com.sina.book.ui.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.book.R;
import com.sina.book.ui.view.tablayout.TabLayout;

public class FreeFragment_ViewBinding<T extends FreeFragment> implements Unbinder {
  protected T target;

  public FreeFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mTitleBookstore = Utils.findRequiredViewAsType(source, R.id.title_bookstore, "field 'mTitleBookstore'", RelativeLayout.class);
    target.mTitlebarTablayout = Utils.findRequiredViewAsType(source, R.id.titlebar_tablayout, "field 'mTitlebarTablayout'", TabLayout.class);
    target.mViewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewpager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitleBookstore = null;
    target.mTitlebarTablayout = null;
    target.mViewpager = null;

    this.target = null;
  }
}
