/*
 * Connects DigestFragment's annotated view fields to views in its layout, and routes clicks on the
 * retry button to onViewClicked. The button's click listener ignores repeated clicks that come too
 * quickly. The button is kept in a field so unbind can remove its listener, and unbind then clears
 * the fields and the target.
 */
package com.sina.book.ui.fragment;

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

public class DigestFragment_ViewBinding<T extends DigestFragment> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can remove the click listener.
   */
  private View viewButtonBookstore;

  public DigestFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.list, "field 'recyclerView'", XRecyclerView.class);
    target.ivEmpty = Utils.findRequiredViewAsType(source, R.id.iv_empty, "field 'ivEmpty'", ImageView.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyLayout'", LinearLayout.class);
    target.layoutBookstore = Utils.findRequiredViewAsType(source, R.id.layout_bookstore, "field 'layoutBookstore'", RelativeLayout.class);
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

    target.recyclerView = null;
    target.ivEmpty = null;
    target.tvEmpty = null;
    target.emptyLayout = null;
    target.layoutBookstore = null;

    // Removing the listener stops a later click from reaching a fragment that has been unbound.
    viewButtonBookstore.setOnClickListener(null);
    viewButtonBookstore = null;

    this.target = null;
  }
}
