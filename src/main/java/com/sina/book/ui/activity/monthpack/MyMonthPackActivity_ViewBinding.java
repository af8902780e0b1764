/*
 * Wires MyMonthPackActivity's views through ButterKnife: the constructor looks up seven views by
 * id into the activity's fields and gives the back and button_bookstore views click listeners that
 * forward to onViewClicked, and unbind undoes all of it. The two clickable views are kept in
 * fields only so unbind can detach their listeners.
 */
package com.sina.book.ui.activity.monthpack;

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

public class MyMonthPackActivity_ViewBinding<T extends MyMonthPackActivity> implements Unbinder {
  protected T target;

  private View titlebarIvLeftView;

  private View buttonBookstoreView;

  /**
   * findRequiredViewAsType and findRequiredView fail at bind time when an id is absent from source
   * or has the wrong type, naming the field or method in the message.
   */
  public MyMonthPackActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.titlebarTvCenter = Utils.findRequiredViewAsType(source, R.id.titlebar_tv_center, "field 'titlebarTvCenter'", TextView.class);
    target.titlebarIvRight = Utils.findRequiredViewAsType(source, R.id.titlebar_iv_right, "field 'titlebarIvRight'", ImageView.class);
    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", XRecyclerView.class);
    target.ivEmpty = Utils.findRequiredViewAsType(source, R.id.iv_empty, "field 'ivEmpty'", ImageView.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyLayout'", LinearLayout.class);
    target.layoutBookstore = Utils.findRequiredViewAsType(source, R.id.layout_bookstore, "field 'layoutBookstore'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.titlebar_iv_left, "method 'onViewClicked'");
    titlebarIvLeftView = view;
    // DebouncingOnClickListener drops a click that arrives too soon after the previous one, so a
    // fast double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_bookstore, "method 'onViewClicked'");
    buttonBookstoreView = view;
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
    // A second unbind throws, because target is set to null at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titlebarTvCenter = null;
    target.titlebarIvRight = null;
    target.list = null;
    target.ivEmpty = null;
    target.tvEmpty = null;
    target.emptyLayout = null;
    target.layoutBookstore = null;

    // Listeners are detached before the view references are dropped, so later clicks cannot reach
    // a cleared target.
    titlebarIvLeftView.setOnClickListener(null);
    titlebarIvLeftView = null;
    buttonBookstoreView.setOnClickListener(null);
    buttonBookstoreView = null;

    this.target = null;
  }
}
