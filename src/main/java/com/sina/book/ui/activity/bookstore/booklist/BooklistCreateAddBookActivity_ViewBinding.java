/*
 * Binds the title bar and list views of the add-book screen into a BooklistCreateAddBookActivity
 * and wires the left icon and the right text to its onViewClicked. Each clickable view gets a
 * DebouncingOnClickListener, which drops rapid repeat clicks. The view is also kept in a field so
 * unbind can remove the listener. unbind nulls the target's fields, detaches both listeners and
 * may run only once.
 */
package com.sina.book.ui.activity.bookstore.booklist;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sina.book.R;
import com.sina.book.ui.view.xrecyclerview.XRecyclerView;

public class BooklistCreateAddBookActivity_ViewBinding<T extends BooklistCreateAddBookActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can clear its click listener.
   */
  private View titlebarLeftView;

  private View titlebarRightView;

  public BooklistCreateAddBookActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.mTitlebarTvCenter = Utils.findRequiredViewAsType(source, R.id.titlebar_tv_center, "field 'mTitlebarTvCenter'", TextView.class);
    View view;
    // A single lookup serves both the field and the click handler; castView then checks the type.
    view = Utils.findRequiredView(source, R.id.titlebar_iv_left, "field 'mTitlebarIvLeft' and method 'onViewClicked'");
    target.mTitlebarIvLeft = Utils.castView(view, R.id.titlebar_iv_left, "field 'mTitlebarIvLeft'", ImageView.class);
    titlebarLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.onViewClicked(source);
      }
    });
    target.mTitlebarIvRight = Utils.findRequiredViewAsType(source, R.id.titlebar_iv_right, "field 'mTitlebarIvRight'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.titlebar_tv_right, "field 'mTitlebarTvRight' and method 'onViewClicked'");
    target.mTitlebarTvRight = Utils.castView(view, R.id.titlebar_tv_right, "field 'mTitlebarTvRight'", TextView.class);
    titlebarRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.onViewClicked(source);
      }
    });
    target.mList = Utils.findRequiredViewAsType(source, R.id.list, "field 'mList'", XRecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A repeat call throws because target was cleared at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitlebarTvCenter = null;
    target.mTitlebarIvLeft = null;
    target.mTitlebarIvRight = null;
    target.mTitlebarTvRight = null;
    target.mList = null;

    // The listeners are removed so the views no longer call into the activity after unbinding.
    titlebarLeftView.setOnClickListener(null);
    titlebarLeftView = null;
    titlebarRightView.setOnClickListener(null);
    titlebarRightView = null;

    this.target = null;
  }
}
