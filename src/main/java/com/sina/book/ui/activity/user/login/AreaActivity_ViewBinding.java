/*
 * Binds AreaActivity to its inflated layout. The constructor looks up the four views by id, stores
 * them in the activity's fields, and routes clicks on the left title-bar icon to onClick. unbind
 * undoes all of this once.
 */
package com.sina.book.ui.activity.user.login;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sina.book.R;

public class AreaActivity_ViewBinding<T extends AreaActivity> implements Unbinder {
  protected T target;

  private View titlebarIvLeftView;

  /**
   * A missing view id makes findRequiredView or findRequiredViewAsType throw, naming the field in
   * the message.
   */
  public AreaActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.titlebar_iv_left, "field 'titlebarIvLeft' and method 'onClick'");
    target.titlebarIvLeft = Utils.castView(view, R.id.titlebar_iv_left, "field 'titlebarIvLeft'", ImageView.class);
    titlebarIvLeftView = view;
    // DebouncingOnClickListener lets through only one click per frame, so a double tap cannot call
    // onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.titlebarIvRight = Utils.findRequiredViewAsType(source, R.id.titlebar_iv_right, "field 'titlebarIvRight'", ImageView.class);
    target.titlebarTvCenter = Utils.findRequiredViewAsType(source, R.id.titlebar_tv_center, "field 'titlebarTvCenter'", TextView.class);
    target.areaRecycler = Utils.findRequiredViewAsType(source, R.id.list_area, "field 'areaRecycler'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titlebarIvLeft = null;
    target.titlebarIvRight = null;
    target.titlebarTvCenter = null;
    target.areaRecycler = null;
    // The listener is removed so the view no longer holds a reference to the activity.
    titlebarIvLeftView.setOnClickListener(null);
    titlebarIvLeftView = null;

    this.target = null;
  }
}
