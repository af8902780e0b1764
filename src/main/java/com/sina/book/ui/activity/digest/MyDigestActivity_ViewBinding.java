/*
 * Assigns MyDigestActivity's view fields from the inflated layout and routes clicks on three views
 * to onViewClicked, then undoes all of it in unbind. The constructor looks up each required view
 * and casts it to its field type. It keeps references to the three clickable views so unbind can
 * remove their listeners. Clicks pass through DebouncingOnClickListener before reaching the
 * activity.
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

public class MyDigestActivity_ViewBinding<T extends MyDigestActivity> implements Unbinder {
  /**
   * The activity whose fields are assigned. It is set to null by unbind, which is how a second
   * unbind is detected.
   */
  protected T target;

  /**
   * These three are held only so unbind can remove their click listeners.
   */
  private View viewTitlebarIvLeft;

  private View viewTitlebarIvRight;

  private View viewButtonBookstore;

  public MyDigestActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.titlebarTvCenter = Utils.findRequiredViewAsType(source, R.id.titlebar_tv_center, "field 'titlebarTvCenter'", TextView.class);
    View view;
    // titlebar_iv_right is both a field and a click target. It is found once, then cast to
    // ImageView and given a listener. findRequiredView fails when the view is absent from the
    // layout.
    view = Utils.findRequiredView(source, R.id.titlebar_iv_right, "field 'titlebarIvRight' and method 'onViewClicked'");
    target.titlebarIvRight = Utils.castView(view, R.id.titlebar_iv_right, "field 'titlebarIvRight'", ImageView.class);
    viewTitlebarIvRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.list, "field 'recyclerView'", XRecyclerView.class);
    target.ivEmpty = Utils.findRequiredViewAsType(source, R.id.iv_empty, "field 'ivEmpty'", ImageView.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyLayout'", LinearLayout.class);
    target.layoutBookstore = Utils.findRequiredViewAsType(source, R.id.layout_bookstore, "field 'layoutBookstore'", RelativeLayout.class);
    target.layoutParent = Utils.findRequiredViewAsType(source, R.id.layout_parent, "field 'layoutParent'", LinearLayout.class);
    target.titlebarLayoutParent = Utils.findRequiredViewAsType(source, R.id.titlebar_layout_parent, "field 'titlebarLayoutParent'", LinearLayout.class);
    // The back icon and the retry button have no fields on the activity; they are looked up only
    // to attach listeners.
    view = Utils.findRequiredView(source, R.id.titlebar_iv_left, "method 'onViewClicked'");
    viewTitlebarIvLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_bookstore, "method 'onViewClicked'");
    viewButtonBookstore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target was nulled by the first.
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

    // Removing the listeners stops these views from holding the anonymous listeners, which
    // reference the target.
    viewTitlebarIvRight.setOnClickListener(null);
    viewTitlebarIvRight = null;
    viewTitlebarIvLeft.setOnClickListener(null);
    viewTitlebarIvLeft = null;
    viewButtonBookstore.setOnClickListener(null);
    viewButtonBookstore = null;

    this.target = null;
  }
}
