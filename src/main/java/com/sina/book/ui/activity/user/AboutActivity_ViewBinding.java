/*
 * ButterKnife view binding for AboutActivity. The constructor finds each view in source, casts it,
 * assigns it to the target's annotated field, and attaches debouncing click listeners that all
 * forward to target.onClick. unbind reverses this by clearing the target's fields, detaching and
 * dropping every listener view, and finally clearing target, so calling it a second time throws.
 */
package com.sina.book.ui.activity.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sina.book.R;

public class AboutActivity_ViewBinding<T extends AboutActivity> implements Unbinder {
  /**
   * Null after unbind; unbind checks this to reject a second call.
   */
  protected T target;

  private View viewTitlebarIvLeft;

  private View viewTvVision;

  private View viewTextPhone;

  private View viewTextAgreement;

  /**
   * image and text_content have no field on the target, so these holders are the only references
   * through which unbind can detach their listeners.
   */
  private View viewImage;

  private View viewTextContent;

  public AboutActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from source; the description string only
    // appears in that error message.
    view = Utils.findRequiredView(source, R.id.titlebar_iv_left, "field 'titlebarIvLeft' and method 'onClick'");
    target.titlebarIvLeft = Utils.castView(view, R.id.titlebar_iv_left, "field 'titlebarIvLeft'", ImageView.class);
    viewTitlebarIvLeft = view;
    // DebouncingOnClickListener ignores further clicks until its reset runs on the main thread, so
    // a quick double tap calls onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views with no click method are found and cast in one step and need no holder field.
    target.titlebarIvRight = Utils.findRequiredViewAsType(source, R.id.titlebar_iv_right, "field 'titlebarIvRight'", ImageView.class);
    target.titlebarTvCenter = Utils.findRequiredViewAsType(source, R.id.titlebar_tv_center, "field 'titlebarTvCenter'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_vision, "field 'tvVision' and method 'onClick'");
    target.tvVision = Utils.castView(view, R.id.tv_vision, "field 'tvVision'", TextView.class);
    viewTvVision = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_phone, "field 'mTextPhone' and method 'onClick'");
    target.mTextPhone = Utils.castView(view, R.id.text_phone, "field 'mTextPhone'", TextView.class);
    viewTextPhone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_agreement, "field 'mTextAgreement' and method 'onClick'");
    target.mTextAgreement = Utils.castView(view, R.id.text_agreement, "field 'mTextAgreement'", TextView.class);
    viewTextAgreement = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.image, "method 'onClick'");
    viewImage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_content, "method 'onClick'");
    viewTextContent = view;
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
    // A second call fails here, because the first call set target to null at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titlebarIvLeft = null;
    target.titlebarIvRight = null;
    target.titlebarTvCenter = null;
    target.tvVision = null;
    target.mTextPhone = null;
    target.mTextAgreement = null;

    // Each listener's anonymous class captures target, so detaching them stops the views from
    // keeping the activity reachable.
    viewTitlebarIvLeft.setOnClickListener(null);
    viewTitlebarIvLeft = null;
    viewTvVision.setOnClickListener(null);
    viewTvVision = null;
    viewTextPhone.setOnClickListener(null);
    viewTextPhone = null;
    viewTextAgreement.setOnClickListener(null);
    viewTextAgreement = null;
    viewImage.setOnClickListener(null);
    viewImage = null;
    viewTextContent.setOnClickListener(null);
    viewTextContent = null;

    this.target = null;
  }
}
