/*
 * Binds the views of the booklist-creation layout into fields of a BooklistCreateActivity and
 * clears them again. The constructor looks up each view in the given source as a required view
 * cast to its expected type, so a missing id or a wrong type fails when binding rather than later,
 * and unbind() nulls the same fields and can run only once.
 */
package com.sina.book.ui.activity.bookstore.booklist;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.book.R;

public class BooklistCreateActivity_ViewBinding<T extends BooklistCreateActivity> implements Unbinder {
  protected T target;

  /**
   * Looks up seven views; no click listeners are attached here, so unbind has only fields to
   * clear.
   */
  public BooklistCreateActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mTitlebarTvCenter = Utils.findRequiredViewAsType(source, R.id.titlebar_tv_center, "field 'mTitlebarTvCenter'", TextView.class);
    target.mTitlebarIvLeft = Utils.findRequiredViewAsType(source, R.id.titlebar_iv_left, "field 'mTitlebarIvLeft'", ImageView.class);
    target.mTitlebarIvRight = Utils.findRequiredViewAsType(source, R.id.titlebar_iv_right, "field 'mTitlebarIvRight'", ImageView.class);
    target.mTitlebarTvRight = Utils.findRequiredViewAsType(source, R.id.titlebar_tv_right, "field 'mTitlebarTvRight'", TextView.class);
    // Both booklist inputs bind as EditText, so the activity's fields must be declared as EditText
    // or a supertype of it.
    target.mTvBooklistTitle = Utils.findRequiredViewAsType(source, R.id.tv_booklist_title, "field 'mTvBooklistTitle'", EditText.class);
    target.mTvBooklistSubtitle = Utils.findRequiredViewAsType(source, R.id.tv_booklist_subtitle, "field 'mTvBooklistSubtitle'", EditText.class);
    target.mTitlebarLayoutParent = Utils.findRequiredViewAsType(source, R.id.titlebar_layout_parent, "field 'mTitlebarLayoutParent'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws here instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitlebarTvCenter = null;
    target.mTitlebarIvLeft = null;
    target.mTitlebarIvRight = null;
    target.mTitlebarTvRight = null;
    target.mTvBooklistTitle = null;
    target.mTvBooklistSubtitle = null;
    target.mTitlebarLayoutParent = null;

    // Clearing the target last is what makes a repeat call hit the check above.
    this.target = null;
  }
}
