/*
 * Binds the activity's views and click handlers. The constructor finds each required view by id in
 * source, casts it to the field's type and stores it in the target, and it attaches debounced
 * click listeners to the back icon and the reply bar that forward to onViewClicked. unbind
 * reverses this by nulling every field and detaching both listeners. A second unbind call throws.
 */
package com.sina.book.ui.activity.user.comment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sina.book.R;
import com.sina.book.ui.view.xrecyclerview.XRecyclerView;

public class BookCommentDetailActivity_ViewBinding<T extends BookCommentDetailActivity> implements Unbinder {
  /**
   * Set to null by unbind; the null value is how a repeated unbind is detected.
   */
  protected T target;

  /**
   * The two clickable views are kept so that unbind can remove their listeners.
   */
  private View titlebarIvLeftView;

  private View layoutCommentReplyView;

  public BookCommentDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Fails with the quoted description if the view is missing from the layout.
    view = Utils.findRequiredView(source, R.id.titlebar_iv_left, "field 'mTitlebarIvLeft' and method 'onViewClicked'");
    target.mTitlebarIvLeft = Utils.castView(view, R.id.titlebar_iv_left, "field 'mTitlebarIvLeft'", ImageView.class);
    titlebarIvLeftView = view;
    // The debouncing listener drops a click that arrives while an earlier one is still being
    // handled, so rapid taps do not open or finish twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.mTitlebarTvCenter = Utils.findRequiredViewAsType(source, R.id.titlebar_tv_center, "field 'mTitlebarTvCenter'", TextView.class);
    target.mTitlebarIvRight = Utils.findRequiredViewAsType(source, R.id.titlebar_iv_right, "field 'mTitlebarIvRight'", ImageView.class);
    target.mTitlebarTvRight = Utils.findRequiredViewAsType(source, R.id.titlebar_tv_right, "field 'mTitlebarTvRight'", TextView.class);
    target.mList = Utils.findRequiredViewAsType(source, R.id.list, "field 'mList'", XRecyclerView.class);
    target.mIvEmpty = Utils.findRequiredViewAsType(source, R.id.iv_empty, "field 'mIvEmpty'", ImageView.class);
    target.mTvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'mTvEmpty'", TextView.class);
    target.mEmptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'mEmptyLayout'", LinearLayout.class);
    target.mButtonBookstore = Utils.findRequiredViewAsType(source, R.id.button_bookstore, "field 'mButtonBookstore'", Button.class);
    target.mLayoutBookstore = Utils.findRequiredViewAsType(source, R.id.layout_bookstore, "field 'mLayoutBookstore'", RelativeLayout.class);
    target.mTvCommentReply = Utils.findRequiredViewAsType(source, R.id.tv_comment_reply, "field 'mTvCommentReply'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_comment_reply, "field 'mLayoutCommentReply' and method 'onViewClicked'");
    target.mLayoutCommentReply = Utils.castView(view, R.id.layout_comment_reply, "field 'mLayoutCommentReply'", LinearLayout.class);
    layoutCommentReplyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.mLayoutParent = Utils.findRequiredViewAsType(source, R.id.layout_parent, "field 'mLayoutParent'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitlebarIvLeft = null;
    target.mTitlebarTvCenter = null;
    target.mTitlebarIvRight = null;
    target.mTitlebarTvRight = null;
    target.mList = null;
    target.mIvEmpty = null;
    target.mTvEmpty = null;
    target.mEmptyLayout = null;
    target.mButtonBookstore = null;
    target.mLayoutBookstore = null;
    target.mTvCommentReply = null;
    target.mLayoutCommentReply = null;
    target.mLayoutParent = null;

    // Detaching the listeners releases their reference to the target activity.
    titlebarIvLeftView.setOnClickListener(null);
    titlebarIvLeftView = null;
    layoutCommentReplyView.setOnClickListener(null);
    layoutCommentReplyView = null;
  }
}
