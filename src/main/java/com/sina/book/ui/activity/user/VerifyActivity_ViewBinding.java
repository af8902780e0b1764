/*
 * Wires a VerifyActivity to its inflated layout. The constructor looks up each required view in
 * the source, stores it in the matching activity field, and sends clicks on the back arrow and the
 * next-step text to the activity's single onClick. unbind reverses all of this, and it may run
 * only once per binding.
 */
package com.sina.book.ui.activity.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sina.book.R;
import com.sina.book.ui.view.VerifyCodeView;

public class VerifyActivity_ViewBinding<T extends VerifyActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can detach the click listener after the activity field has been cleared.
   */
  private View titlebarIvLeftView;

  private View textNextStepView;

  public VerifyActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Fails with this description if the layout has no view with this id, so a renamed id shows up
    // when the screen opens rather than on first use.
    view = Utils.findRequiredView(source, R.id.titlebar_iv_left, "field 'titlebarIvLeft' and method 'onClick'");
    target.titlebarIvLeft = Utils.castView(view, R.id.titlebar_iv_left, "field 'titlebarIvLeft'", ImageView.class);
    titlebarIvLeftView = view;
    // The debouncing wrapper ignores further clicks until it re-enables, so a double tap does not
    // run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.titlebarIvRight = Utils.findRequiredViewAsType(source, R.id.titlebar_iv_right, "field 'titlebarIvRight'", ImageView.class);
    target.titlebarTvCenter = Utils.findRequiredViewAsType(source, R.id.titlebar_tv_center, "field 'titlebarTvCenter'", TextView.class);
    target.verifyCodeView = Utils.findRequiredViewAsType(source, R.id.verify_code, "field 'verifyCodeView'", VerifyCodeView.class);
    target.layoutInputError = Utils.findRequiredViewAsType(source, R.id.layout_input_error, "field 'layoutInputError'", LinearLayout.class);
    target.textWarnInfo = Utils.findRequiredViewAsType(source, R.id.text_warn_info, "field 'textWarnInfo'", TextView.class);
    view = Utils.findRequiredView(source, R.id.text_next_step, "field 'textNextStep' and method 'onClick'");
    target.textNextStep = Utils.castView(view, R.id.text_next_step, "field 'textNextStep'", TextView.class);
    textNextStepView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.titlebarIvLeft = null;
    target.titlebarIvRight = null;
    target.titlebarTvCenter = null;
    target.verifyCodeView = null;
    target.layoutInputError = null;
    target.textWarnInfo = null;
    target.textNextStep = null;

    // Removing the listener drops the anonymous class's reference to the activity.
    titlebarIvLeftView.setOnClickListener(null);
    titlebarIvLeftView = null;
    textNextStepView.setOnClickListener(null);
    textNextStepView = null;

    this.target = null;
  }
}
