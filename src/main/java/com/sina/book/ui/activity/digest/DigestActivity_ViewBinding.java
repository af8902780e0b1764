/*
 * Connects views in the digest screen's layout to DigestActivity's fields and sends clicks on the
 * left and right title bar icons to its onViewClicked. The constructor finds every view at once,
 * while unbind clears the fields and listeners and may run only once.
 */
package com.sina.book.ui.activity.digest;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sina.book.R;
import com.sina.book.ui.view.CustomViewPager;
import com.sina.book.ui.view.tablayout.TabLayout;

public class DigestActivity_ViewBinding<T extends DigestActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can detach the listener set on the right icon.
   */
  private View viewTitlebarIvRight;

  /**
   * The left icon has no field on the activity, so this reference is the only way unbind can reach
   * its listener.
   */
  private View viewTitlebarIvLeft;

  public DigestActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.titlebarTvCenter = Utils.findRequiredViewAsType(source, R.id.titlebar_tv_center, "field 'titlebarTvCenter'", TextView.class);
    // One lookup serves both the field cast and the click listener; if the id is missing, the
    // description string is used in the error.
    view = Utils.findRequiredView(source, R.id.titlebar_iv_right, "field 'titlebarIvRight' and method 'onViewClicked'");
    target.titlebarIvRight = Utils.castView(view, R.id.titlebar_iv_right, "field 'titlebarIvRight'", ImageView.class);
    viewTitlebarIvRight = view;
    // The debouncing listener drops rapid repeat clicks, so the handler runs once per tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.titlebarTablayout = Utils.findRequiredViewAsType(source, R.id.titlebar_tablayout, "field 'titlebarTablayout'", TabLayout.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", CustomViewPager.class);
    target.titlebarLayoutParent = Utils.findRequiredViewAsType(source, R.id.titlebar_layout_parent, "field 'titlebarLayoutParent'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.titlebar_iv_left, "method 'onViewClicked'");
    viewTitlebarIvLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means the bindings were already cleared, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titlebarTvCenter = null;
    target.titlebarIvRight = null;
    target.titlebarTablayout = null;
    target.viewpager = null;
    target.titlebarLayoutParent = null;

    // The listeners capture target; removing them lets the views stop holding the activity.
    viewTitlebarIvRight.setOnClickListener(null);
    viewTitlebarIvRight = null;
    viewTitlebarIvLeft.setOnClickListener(null);
    viewTitlebarIvLeft = null;

    this.target = null;
  }
}
