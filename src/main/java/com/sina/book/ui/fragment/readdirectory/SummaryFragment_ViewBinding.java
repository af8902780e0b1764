/*
 * Binds SummaryFragment's list, empty-state container, image and text views from an inflated view
 * and later releases them. The constructor assigns the four fields by id, and unbind nulls them
 * and drops the target.
 */
package com.sina.book.ui.fragment.readdirectory;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.book.R;
import com.sina.book.ui.view.xrecyclerview.XRecyclerView;

public class SummaryFragment_ViewBinding<T extends SummaryFragment> implements Unbinder {
  protected T target;

  public SummaryFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails, naming the quoted field, if the id is missing from source or the view has
    // another type.
    target.xrv = Utils.findRequiredViewAsType(source, R.id.xrv, "field 'xrv'", XRecyclerView.class);
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyLayout'", LinearLayout.class);
    target.imageEmpty = Utils.findRequiredViewAsType(source, R.id.image_empty, "field 'imageEmpty'", ImageView.class);
    target.textEmpty = Utils.findRequiredViewAsType(source, R.id.text_empty, "field 'textEmpty'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.xrv = null;
    target.emptyLayout = null;
    target.imageEmpty = null;
    target.textEmpty = null;

    this.target = null;
  }
}
