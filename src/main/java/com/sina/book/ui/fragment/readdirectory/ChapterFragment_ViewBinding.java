/*
 * Binds ChapterFragment's chapter list, vertical seek bar, empty-state views and ascending-order
 * controls from an inflated layout, then releases them. The constructor looks up each view by id
 * in source and writes it into the fragment's fields. unbind nulls those same fields and drops the
 * target, so it can run only once per binding.
 */
package com.sina.book.ui.fragment.readdirectory;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.book.R;
import com.sina.book.ui.view.VerticalSeekBar;
import com.sina.book.ui.view.xrecyclerview.XRecyclerView;

public class ChapterFragment_ViewBinding<T extends ChapterFragment> implements Unbinder {
  protected T target;

  public ChapterFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails, naming the quoted field, when the id is absent from source or the view
    // has another type, so the layout must contain all eight ids.
    target.xrv = Utils.findRequiredViewAsType(source, R.id.chapterlist_xrecyclerview, "field 'xrv'", XRecyclerView.class);
    target.seekbarReadXrv = Utils.findRequiredViewAsType(source, R.id.select_seekbar, "field 'seekbarReadXrv'", VerticalSeekBar.class);
    target.imageEmpty = Utils.findRequiredViewAsType(source, R.id.fragment_emtpy_image, "field 'imageEmpty'", ImageView.class);
    target.textEmpty = Utils.findRequiredViewAsType(source, R.id.fragment_empity_tv, "field 'textEmpty'", TextView.class);
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.layout_empty, "field 'emptyLayout'", LinearLayout.class);
    target.mLayoutAsc = Utils.findRequiredViewAsType(source, R.id.ll_asc, "field 'mLayoutAsc'", LinearLayout.class);
    target.mIvAsc = Utils.findRequiredViewAsType(source, R.id.iv_asc, "field 'mIvAsc'", ImageView.class);
    target.mTvAsc = Utils.findRequiredViewAsType(source, R.id.tv_asc, "field 'mTvAsc'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.xrv = null;
    target.seekbarReadXrv = null;
    target.imageEmpty = null;
    target.textEmpty = null;
    target.emptyLayout = null;
    target.mLayoutAsc = null;
    target.mIvAsc = null;
    target.mTvAsc = null;

    this.target = null;
  }
}
