/*
 * Wires a BuybookDetailActivity to its layout by looking up the title bar views and the list,
 * casting each one into its activity field. There are no click bindings here; the activity sets
 * its own listeners. unbind nulls the four fields and may run only once.
 */
package com.sina.book.ui.activity.user.account;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.book.R;
import com.sina.book.ui.view.xrecyclerview.XRecyclerView;

public class BuybookDetailActivity_ViewBinding<T extends BuybookDetailActivity> implements Unbinder {
  protected T target;

  public BuybookDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws with the quoted field name if the id is missing or has the wrong type.
    target.titlebarIvLeft = Utils.findRequiredViewAsType(source, R.id.titlebar_iv_left, "field 'titlebarIvLeft'", ImageView.class);
    target.titlebarIvRight = Utils.findRequiredViewAsType(source, R.id.titlebar_iv_right, "field 'titlebarIvRight'", ImageView.class);
    target.titlebarTvCenter = Utils.findRequiredViewAsType(source, R.id.titlebar_tv_center, "field 'titlebarTvCenter'", TextView.class);
    target.xrv = Utils.findRequiredViewAsType(source, R.id.xrv, "field 'xrv'", XRecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Once target is null, a repeat unbind throws instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.titlebarIvLeft = null;
    target.titlebarIvRight = null;
    target.titlebarTvCenter = null;
    target.xrv = null;

    this.target = null;
  }
}
