/*
 * Connects SDCardActivity's seven annotated view fields to the views in an inflated layout, and
 * clears them again on unbind. The constructor looks up each id in source and fails if a view is
 * absent or of the wrong type. unbind must run only once per binding.
 */
package com.sina.book.ui.activity.bookstore;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.book.R;

public class SDCardActivity_ViewBinding<T extends SDCardActivity> implements Unbinder {
  protected T target;

  /**
   * Each lookup throws if the id is missing from source or the view cannot be cast to the field's
   * type.
   */
  public SDCardActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.titlebarIvLeft = Utils.findRequiredViewAsType(source, R.id.titlebar_iv_left, "field 'titlebarIvLeft'", ImageView.class);
    target.titlebarIvRight = Utils.findRequiredViewAsType(source, R.id.titlebar_iv_right, "field 'titlebarIvRight'", ImageView.class);
    target.titlebarTvCenter = Utils.findRequiredViewAsType(source, R.id.titlebar_tv_center, "field 'titlebarTvCenter'", TextView.class);
    target.fileList = Utils.findRequiredViewAsType(source, R.id.file_list, "field 'fileList'", ListView.class);
    target.layoutScanningLeft = Utils.findRequiredViewAsType(source, R.id.layout_scanning_left, "field 'layoutScanningLeft'", ImageView.class);
    target.layoutScanningRight = Utils.findRequiredViewAsType(source, R.id.layout_scanning_right, "field 'layoutScanningRight'", TextView.class);
    target.layoutScanningCenter = Utils.findRequiredViewAsType(source, R.id.layout_scanning_center, "field 'layoutScanningCenter'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titlebarIvLeft = null;
    target.titlebarIvRight = null;
    target.titlebarTvCenter = null;
    target.fileList = null;
    target.layoutScanningLeft = null;
    target.layoutScanningRight = null;
    target.layoutScanningCenter = null;

    this.target = null;
  }
}
