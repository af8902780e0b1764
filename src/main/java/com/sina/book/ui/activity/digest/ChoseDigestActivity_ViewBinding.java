/*
 * Connects ChoseDigestActivity's annotated fields to views found by id in the source view, and
 * sends clicks on the right icon, left icon and bookstore button to onViewClicked through
 * debouncing listeners. unbind undoes all of this: it nulls the fields, removes the three
 * listeners and clears target, so a second unbind throws IllegalStateException.
 */
package com.sina.book.ui.activity.digest;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sina.book.R;
import com.sina.book.ui.view.xrecyclerview.XRecyclerView;

public class ChoseDigestActivity_ViewBinding<T extends ChoseDigestActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so that unbind can remove the click listeners it set on these views.
   */
  private View viewTitlebarIvRight;

  private View viewTitlebarIvLeft;

  private View viewButtonBookstore;

  public ChoseDigestActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.titlebarTvCenter = Utils.findRequiredViewAsType(source, R.id.titlebar_tv_center, "field 'titlebarTvCenter'", TextView.class);
    View view;
    // The right icon is looked up once and used both as the titlebarIvRight field and as a click
    // target; the description string names both uses in the lookup error.
    view = Utils.findRequiredView(source, R.id.titlebar_iv_right, "field 'titlebarIvRight' and method 'onViewClicked'");
    target.titlebarIvRight = Utils.castView(view, R.id.titlebar_iv_right, "field 'titlebarIvRight'", ImageView.class);
    viewTitlebarIvRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.list, "field 'recyclerView'", XRecyclerView.class);
    target.ivEmpty = Utils.findRequiredViewAsType(source, R.id.iv_empty, "field 'ivEmpty'", ImageView.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyLayout'", LinearLayout.class);
    target.layoutBookstore = Utils.findRequiredViewAsType(source, R.id.layout_bookstore, "field 'layoutBookstore'", RelativeLayout.class);
    target.layoutParent = Utils.findRequiredViewAsType(source, R.id.layout_parent, "field 'layoutParent'", LinearLayout.class);
    target.titlebarLayoutParent = Utils.findRequiredViewAsType(source, R.id.titlebar_layout_parent, "field 'titlebarLayoutParent'", LinearLayout.class);
    // The left icon is only a click target and has no field in the activity.
    view = Utils.findRequiredView(source, R.id.titlebar_iv_left, "method 'onViewClicked'");
    viewTitlebarIvLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_bookstore, "method 'onViewClicked'");
    viewButtonBookstore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran; the check makes a repeated call fail instead of
    // touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titlebarTvCenter = null;
    target.titlebarIvRight = null;
    target.recyclerView = null;
    target.ivEmpty = null;
    target.tvEmpty = null;
    target.emptyLayout = null;
    target.layoutBookstore = null;
    target.layoutParent = null;
    target.titlebarLayoutParent = null;

    // Removes each listener before dropping the reference, so the views no longer call into the
    // activity.
    viewTitlebarIvRight.setOnClickListener(null);
    viewTitlebarIvRight = null;
    viewTitlebarIvLeft.setOnClickListener(null);
    viewTitlebarIvLeft = null;
    viewButtonBookstore.setOnClickListener(null);
    viewButtonBookstore = null;

    this.target = null;
  }
}
