/*
 * Connects the fields of a UserFansActivity to the views of its layout and clears them again. The
 * constructor finds each view by id under source, checks its type and assigns it to the matching
 * field of the target. unbind sets the same fields to null and forgets the target, so a second
 * call fails instead of running again.
 */
package com.sina.book.ui.activity.user;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.book.R;
import com.sina.book.ui.view.xrecyclerview.XRecyclerView;

public class UserFansActivity_ViewBinding<T extends UserFansActivity> implements Unbinder {
  protected T target;

  /**
   * Every field listed here must exist in the layout; a missing id makes the lookup fail with the
   * quoted field name in its message.
   */
  public UserFansActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mTitlebarTvCenter = Utils.findRequiredViewAsType(source, R.id.titlebar_tv_center, "field 'mTitlebarTvCenter'", TextView.class);
    target.mTitlebarIvLeft = Utils.findRequiredViewAsType(source, R.id.titlebar_iv_left, "field 'mTitlebarIvLeft'", ImageView.class);
    target.mTitlebarIvRight = Utils.findRequiredViewAsType(source, R.id.titlebar_iv_right, "field 'mTitlebarIvRight'", ImageView.class);
    target.mList = Utils.findRequiredViewAsType(source, R.id.list, "field 'mList'", XRecyclerView.class);
    target.mIvEmpty = Utils.findRequiredViewAsType(source, R.id.iv_empty, "field 'mIvEmpty'", ImageView.class);
    target.mTvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'mTvEmpty'", TextView.class);
    target.mEmptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'mEmptyLayout'", LinearLayout.class);
    target.mButtonBookstore = Utils.findRequiredViewAsType(source, R.id.button_bookstore, "field 'mButtonBookstore'", Button.class);
    target.mLayoutBookstore = Utils.findRequiredViewAsType(source, R.id.layout_bookstore, "field 'mLayoutBookstore'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Throws on a repeated call, because the first call left target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitlebarTvCenter = null;
    target.mTitlebarIvLeft = null;
    target.mTitlebarIvRight = null;
    target.mList = null;
    target.mIvEmpty = null;
    target.mTvEmpty = null;
    target.mEmptyLayout = null;
    target.mButtonBookstore = null;
    target.mLayoutBookstore = null;

    // Clearing the held target is what the check above relies on.
    this.target = null;
  }
}
