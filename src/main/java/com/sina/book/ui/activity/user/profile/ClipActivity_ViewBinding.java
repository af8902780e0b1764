/*
 * Binds ClipActivity's annotated view fields to the views in the given source by id. Clicks on the
 * back icon and the confirm text are routed to the activity's onClick. unbind reverses this: it
 * sets the target's fields to null, removes both click listeners and drops the target, so it can
 * succeed only once.
 */
package com.sina.book.ui.activity.user.profile;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sina.book.R;

public class ClipActivity_ViewBinding<T extends ClipActivity> implements Unbinder {
  protected T target;

  private View titlebarIvLeftView;

  private View textConfirmView;

  public ClipActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with this description when the layout lacks the id. The view is also
    // kept in its own field so unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.titlebar_iv_left, "field 'titlebarIvLeft' and method 'onClick'");
    target.titlebarIvLeft = Utils.castView(view, R.id.titlebar_iv_left, "field 'titlebarIvLeft'", ImageView.class);
    titlebarIvLeftView = view;
    // Butter Knife's DebouncingOnClickListener drops repeated clicks that arrive in quick
    // succession before they reach onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.titlebarIvRight = Utils.findRequiredViewAsType(source, R.id.titlebar_iv_right, "field 'titlebarIvRight'", ImageView.class);
    target.titlebarTvCenter = Utils.findRequiredViewAsType(source, R.id.titlebar_tv_center, "field 'titlebarTvCenter'", TextView.class);
    target.imgClip = Utils.findRequiredViewAsType(source, R.id.img_clip, "field 'imgClip'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.text_confirm, "field 'textConfirm' and method 'onClick'");
    target.textConfirm = Utils.castView(view, R.id.text_confirm, "field 'textConfirm'", TextView.class);
    textConfirmView = view;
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
    // A second call throws instead of clearing the bindings again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.titlebarIvLeft = null;
    target.titlebarIvRight = null;
    target.titlebarTvCenter = null;
    target.imgClip = null;
    target.textConfirm = null;

    titlebarIvLeftView.setOnClickListener(null);
    titlebarIvLeftView = null;
    textConfirmView.setOnClickListener(null);
    textConfirmView = null;

    this.target = null;
  }
}
