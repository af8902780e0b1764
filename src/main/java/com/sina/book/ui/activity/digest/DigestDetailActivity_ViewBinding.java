/*
 * Connects the title bar, comment list, retry layout and book card views in DigestDetailActivity's
 * layout to its fields, and sends clicks on the left icon, retry button and read button to
 * onViewClicked. The header and footer views are inflated by the activity itself and are not bound
 * here. unbind clears every field and listener and may run only once.
 */
package com.sina.book.ui.activity.digest;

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

public class DigestDetailActivity_ViewBinding<T extends DigestDetailActivity> implements Unbinder {
  protected T target;

  /**
   * None of these three clickable views is stored on the activity, so these references are kept
   * only so unbind can detach their listeners.
   */
  private View viewTitlebarIvLeft;

  private View viewButtonBookstore;

  private View viewBookRead;

  /**
   * source must contain every id looked up below. A missing view fails with an error that includes
   * the description string, for example "field 'list'".
   */
  public DigestDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.titlebarTvCenter = Utils.findRequiredViewAsType(source, R.id.titlebar_tv_center, "field 'titlebarTvCenter'", TextView.class);
    target.titlebarIvRight = Utils.findRequiredViewAsType(source, R.id.titlebar_iv_right, "field 'titlebarIvRight'", ImageView.class);
    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", XRecyclerView.class);
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyLayout'", LinearLayout.class);
    target.layoutBookstore = Utils.findRequiredViewAsType(source, R.id.layout_bookstore, "field 'layoutBookstore'", RelativeLayout.class);
    target.layoutBookInfo = Utils.findRequiredViewAsType(source, R.id.layout_digest_book_info, "field 'layoutBookInfo'", RelativeLayout.class);
    target.imDigestDetailBook = Utils.findRequiredViewAsType(source, R.id.im_digest_detail_book, "field 'imDigestDetailBook'", ImageView.class);
    target.layoutDigestDetailDiscount = Utils.findRequiredViewAsType(source, R.id.layout_digest_detail_discount, "field 'layoutDigestDetailDiscount'", RelativeLayout.class);
    target.tvDigestDetailDiscount = Utils.findRequiredViewAsType(source, R.id.tv_digest_detail_discount, "field 'tvDigestDetailDiscount'", TextView.class);
    target.tvDigestDetailBookName = Utils.findRequiredViewAsType(source, R.id.tv_digest_detail_book_name, "field 'tvDigestDetailBookName'", TextView.class);
    target.tvDigestDetailBookType = Utils.findRequiredViewAsType(source, R.id.tv_digest_detail_book_type, "field 'tvDigestDetailBookType'", TextView.class);
    target.tvDigestDetailBookList = Utils.findRequiredViewAsType(source, R.id.tv_digest_detail_book_list, "field 'tvDigestDetailBookList'", TextView.class);
    target.imDigestDetailBookList = Utils.findRequiredViewAsType(source, R.id.im_digest_detail_book_list, "field 'imDigestDetailBookList'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.titlebar_iv_left, "method 'onViewClicked'");
    viewTitlebarIvLeft = view;
    // The debouncing listener drops rapid repeat clicks, so one tap on the back icon calls
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // In the activity, a click on this button runs initData again to retry both requests.
    view = Utils.findRequiredView(source, R.id.button_bookstore, "method 'onViewClicked'");
    viewButtonBookstore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // In the activity, a click here starts loading the book only when the digest has already
    // loaded.
    view = Utils.findRequiredView(source, R.id.tv_digest_detail_book_read, "method 'onViewClicked'");
    viewBookRead = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titlebarTvCenter = null;
    target.titlebarIvRight = null;
    target.list = null;
    target.emptyLayout = null;
    target.layoutBookstore = null;
    target.layoutBookInfo = null;
    target.imDigestDetailBook = null;
    target.layoutDigestDetailDiscount = null;
    target.tvDigestDetailDiscount = null;
    target.tvDigestDetailBookName = null;
    target.tvDigestDetailBookType = null;
    target.tvDigestDetailBookList = null;
    target.imDigestDetailBookList = null;

    // The listeners capture target, so they are removed before the view references are dropped.
    viewTitlebarIvLeft.setOnClickListener(null);
    viewTitlebarIvLeft = null;
    viewButtonBookstore.setOnClickListener(null);
    viewButtonBookstore = null;
    viewBookRead.setOnClickListener(null);
    viewBookRead = null;

    // Clearing target last marks the binding as spent, so a later unbind call fails the check
    // above.
    this.target = null;
  }
}
