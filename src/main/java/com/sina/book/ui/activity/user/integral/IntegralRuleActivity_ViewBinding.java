/*
 * Butter Knife binding for the rules screen: the constructor finds four views and stores them in
 * the activity's fields, then routes clicks on the back button and retry button to onViewClicked
 * through debouncing listeners. unbind nulls those fields, detaches both listeners and clears
 * target, so a second call throws.
 */
package com.sina.book.ui.activity.user.integral;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sina.book.R;

public class IntegralRuleActivity_ViewBinding<T extends IntegralRuleActivity> implements Unbinder {
  /**
   * Null after unbind, which marks the bindings as cleared.
   */
  protected T target;

  private View viewTitlebarIvLeft;

  private View viewButtonBookstore;

  public IntegralRuleActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Throws if the view is missing or of the wrong type, naming the field in the message.
    target.titlebarTvCenter = Utils.findRequiredViewAsType(source, R.id.titlebar_tv_center, "field 'titlebarTvCenter'", TextView.class);
    target.titlebarIvRight = Utils.findRequiredViewAsType(source, R.id.titlebar_iv_right, "field 'titlebarIvRight'", ImageView.class);
    target.tvRule = Utils.findRequiredViewAsType(source, R.id.tv_rule, "field 'tvRule'", TextView.class);
    target.layoutBookstore = Utils.findRequiredViewAsType(source, R.id.layout_bookstore, "field 'layoutBookstore'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.titlebar_iv_left, "method 'onViewClicked'");
    // Kept so unbind can detach the listener.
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titlebarTvCenter = null;
    target.titlebarIvRight = null;
    target.tvRule = null;
    target.layoutBookstore = null;

    // Detaching the listeners keeps these views from calling into the activity after unbind.
    viewTitlebarIvLeft.setOnClickListener(null);
    viewTitlebarIvLeft = null;
    viewButtonBookstore.setOnClickListener(null);
    viewButtonBookstore = null;

    this.target = null;
  }
}
