/*
 * Binds the twelve views of the activities list screen into an ActivitiesListActivity's fields and
 * clears them again. The constructor runs a required, type-checked lookup of each id in source.
 * unbind nulls the same fields, then the target, so a binding can be cleared only once.
 */
package com.sina.book.ui.activity.bookstore;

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

/**
 * The target type is generic, so the binding also accepts subclasses of ActivitiesListActivity.
 */
public class ActivitiesListActivity_ViewBinding<T extends ActivitiesListActivity> implements Unbinder {
  protected T target;

  /**
   * Any id missing from source, or a view of the wrong type, makes findRequiredViewAsType throw an
   * IllegalStateException quoting the field. Binding then fails at once instead of leaving a null
   * field.
   */
  public ActivitiesListActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mTitlebarIvLeft = Utils.findRequiredViewAsType(source, R.id.titlebar_iv_left, "field 'mTitlebarIvLeft'", ImageView.class);
    target.mTitlebarTvCenter = Utils.findRequiredViewAsType(source, R.id.titlebar_tv_center, "field 'mTitlebarTvCenter'", TextView.class);
    target.mTitlebarIvRight = Utils.findRequiredViewAsType(source, R.id.titlebar_iv_right, "field 'mTitlebarIvRight'", ImageView.class);
    target.mTitlebarTvRight = Utils.findRequiredViewAsType(source, R.id.titlebar_tv_right, "field 'mTitlebarTvRight'", TextView.class);
    target.mImageBookstore = Utils.findRequiredViewAsType(source, R.id.image_bookstore, "field 'mImageBookstore'", ImageView.class);
    target.mTextBookstore = Utils.findRequiredViewAsType(source, R.id.text_bookstore, "field 'mTextBookstore'", TextView.class);
    target.mButtonBookstore = Utils.findRequiredViewAsType(source, R.id.button_bookstore, "field 'mButtonBookstore'", Button.class);
    target.mLayoutBookstore = Utils.findRequiredViewAsType(source, R.id.layout_bookstore, "field 'mLayoutBookstore'", RelativeLayout.class);
    target.mRecyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerview'", XRecyclerView.class);
    target.mImageEmpty = Utils.findRequiredViewAsType(source, R.id.image_empty, "field 'mImageEmpty'", ImageView.class);
    target.mTextEmpty = Utils.findRequiredViewAsType(source, R.id.text_empty, "field 'mTextEmpty'", TextView.class);
    target.mEmptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'mEmptyLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind; target is null only after the first one has finished.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitlebarIvLeft = null;
    target.mTitlebarTvCenter = null;
    target.mTitlebarIvRight = null;
    target.mTitlebarTvRight = null;
    target.mImageBookstore = null;
    target.mTextBookstore = null;
    target.mButtonBookstore = null;
    target.mLayoutBookstore = null;
    target.mRecyclerview = null;
    target.mImageEmpty = null;
    target.mTextEmpty = null;
    target.mEmptyLayout = null;

    // Dropped after the fields, so the binding no longer refers to the activity and the check
    // above catches any repeat call.
    this.target = null;
  }
}
