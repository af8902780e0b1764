/*
 * Binds the views of a history screen layout into a HistoryActivity's fields and clears them
 * again, in the ButterKnife way. The constructor looks up each required view by id under source
 * and stores it on the target. unbind nulls those same fields and drops the target, so it is meant
 * to run once, after construction.
 */
package com.sina.book.ui.activity.user;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.book.R;
import com.sina.book.ui.view.MySwipeRefreshLayout;

public class HistoryActivity_ViewBinding<T extends HistoryActivity> implements Unbinder {
  protected T target;

  public HistoryActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails if the id is absent under source or its view is not of the given class;
    // the quoted string names the field in that error.
    target.titlebarIvLeft = Utils.findRequiredViewAsType(source, R.id.titlebar_iv_left, "field 'titlebarIvLeft'", ImageView.class);
    target.titlebarTvCenter = Utils.findRequiredViewAsType(source, R.id.titlebar_tv_center, "field 'titlebarTvCenter'", TextView.class);
    target.titlebarIvRight = Utils.findRequiredViewAsType(source, R.id.titlebar_iv_right, "field 'titlebarIvRight'", ImageView.class);
    target.titlebarTvRight = Utils.findRequiredViewAsType(source, R.id.titlebar_tv_right, "field 'titlebarTvRight'", TextView.class);
    target.rvHistory = Utils.findRequiredViewAsType(source, R.id.rv_history, "field 'rvHistory'", RecyclerView.class);
    target.layoutNothing = Utils.findRequiredViewAsType(source, R.id.layout_nothing, "field 'layoutNothing'", LinearLayout.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", MySwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds the target already cleared and throws rather than silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titlebarIvLeft = null;
    target.titlebarTvCenter = null;
    target.titlebarIvRight = null;
    target.titlebarTvRight = null;
    target.rvHistory = null;
    target.layoutNothing = null;
    target.swipeRefreshLayout = null;

    this.target = null;
  }
}
