/*
 * Binds the fans-and-reward screen's views to the activity's fields and sends clicks on seven of
 * them to the activity's single onViewClicked method. The constructor looks up each id under the
 * source view, casts it to the field's type and assigns it to the target. For each clickable view
 * it also keeps its own reference, so that unbind can later detach that view's listener. unbind
 * nulls every target field, removes the seven listeners and then drops the target, so a second
 * call fails.
 */
package com.sina.book.ui.activity.bookstore.bookdetail;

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
import com.sina.book.ui.view.CircleImageView;
import com.sina.book.ui.view.bookdetail.FansLevelLayout;
import com.sina.book.ui.view.xrecyclerview.XRecyclerView;

public class FansRewardActivity_ViewBinding<T extends FansRewardActivity> implements Unbinder {
  protected T target;

  /**
   * These seven fields hold only the views that got a click listener, so that unbind can remove
   * exactly those listeners without going back through the target's fields.
   */
  private View viewTitlebarIvLeft;

  private View viewTvFans;

  private View viewTvGift;

  private View viewTvGiftSortTime;

  private View viewTvGiftSortNew;

  private View viewButtonBookstore;

  private View viewEmptyLayout;

  /**
   * The source view must contain every id looked up here; each target field is assigned before the
   * constructor returns. The description string passed with each lookup is what appears in the
   * error raised when an id is absent or has the wrong type.
   */
  public FansRewardActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mTitlebarTvCenter = Utils.findRequiredViewAsType(source, R.id.titlebar_tv_center, "field 'mTitlebarTvCenter'", TextView.class);
    // The description names both the field and the method because this one view is both stored on
    // the target and wired to the click handler.
    view = Utils.findRequiredView(source, R.id.titlebar_iv_left, "field 'mTitlebarIvLeft' and method 'onViewClicked'");
    target
        .mTitlebarIvLeft = Utils.castView(view, R.id.titlebar_iv_left, "field 'mTitlebarIvLeft'", ImageView.class);
    viewTitlebarIvLeft = view;
    // The listener is built on the debouncing base class and calls doClick instead of onClick. It
    // passes the clicked view through, so one target method can serve every clickable view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTitlebarIvRight = Utils.findRequiredViewAsType(source, R.id.titlebar_iv_right, "field 'mTitlebarIvRight'", ImageView.class);
    target.mTitlebarTvRight = Utils.findRequiredViewAsType(source, R.id.titlebar_tv_right, "field 'mTitlebarTvRight'", TextView.class);
    target.mLayoutTitle = Utils.findRequiredViewAsType(source, R.id.layout_title, "field 'mLayoutTitle'", RelativeLayout.class);
    target.mTitlebarLayoutParent = Utils.findRequiredViewAsType(source, R.id.titlebar_layout_parent, "field 'mTitlebarLayoutParent'", LinearLayout.class);
    // The fans, gift, two sort, empty-layout and bookstore-button views follow the same three
    // steps as the left title icon: find, cast and store, keep a reference, then attach a
    // forwarding listener.
    view = Utils.findRequiredView(source, R.id.tv_fans, "field 'mTvFans' and method 'onViewClicked'");
    target.mTvFans = Utils.castView(view, R.id.tv_fans, "field 'mTvFans'", TextView.class);
    viewTvFans = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_gift, "field 'mTvGift' and method 'onViewClicked'");
    target.mTvGift = Utils.castView(view, R.id.tv_gift, "field 'mTvGift'", TextView.class);
    viewTvGift = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_gift_sort_time, "field 'mTvGiftSortTime' and method 'onViewClicked'");
    target.mTvGiftSortTime = Utils.castView(view, R.id.tv_gift_sort_time, "field 'mTvGiftSortTime'", TextView.class);
    viewTvGiftSortTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_gift_sort_new, "field 'mTvGiftSortNew' and method 'onViewClicked'");
    target.mTvGiftSortNew = Utils.castView(view, R.id.tv_gift_sort_new, "field 'mTvGiftSortNew'", TextView.class);
    viewTvGiftSortNew = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mLayoutGiftSort = Utils.findRequiredViewAsType(source, R.id.layout_gift_sort, "field 'mLayoutGiftSort'", RelativeLayout.class);
    // The list is bound as XRecyclerView, so the layout element with this id must be that class or
    // a subclass, or the cast fails.
    target.mList = Utils.findRequiredViewAsType(source, R.id.list, "field 'mList'", XRecyclerView.class);
    target.mIvEmpty = Utils.findRequiredViewAsType(source, R.id.iv_empty, "field 'mIvEmpty'", ImageView.class);
    target.mTvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'mTvEmpty'", TextView.class);
    target.mTvButton = Utils.findRequiredViewAsType(source, R.id.tv_button, "field 'mTvButton'", TextView.class);
    view = Utils.findRequiredView(source, R.id.empty_layout, "field 'mEmptyLayout' and method 'onViewClicked'");
    target.mEmptyLayout = Utils.castView(view, R.id.empty_layout, "field 'mEmptyLayout'", LinearLayout.class);
    viewEmptyLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mImageBookstore = Utils.findRequiredViewAsType(source, R.id.image_bookstore, "field 'mImageBookstore'", ImageView.class);
    target.mTextBookstore = Utils.findRequiredViewAsType(source, R.id.text_bookstore, "field 'mTextBookstore'", TextView.class);
    view = Utils.findRequiredView(source, R.id.button_bookstore, "field 'mButtonBookstore' and method 'onViewClicked'");
    target.mButtonBookstore = Utils.castView(view, R.id.button_bookstore, "field 'mButtonBookstore'", Button.class);
    viewButtonBookstore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mLayoutBookstore = Utils.findRequiredViewAsType(source, R.id.layout_bookstore, "field 'mLayoutBookstore'", RelativeLayout.class);
    target.mIvUserCover = Utils.findRequiredViewAsType(source, R.id.iv_user_cover, "field 'mIvUserCover'", CircleImageView.class);
    target.mTvFansValue = Utils.findRequiredViewAsType(source, R.id.tv_fans_value, "field 'mTvFansValue'", TextView.class);
    target.mLayoutBottom = Utils.findRequiredViewAsType(source, R.id.layout_bottom, "field 'mLayoutBottom'", RelativeLayout.class);
    target.mIvGiftSortTime = Utils.findRequiredViewAsType(source, R.id.iv_gift_sort_time, "field 'mIvGiftSortTime'", ImageView.class);
    target.mIvGiftSortNew = Utils.findRequiredViewAsType(source, R.id.iv_gift_sort_new, "field 'mIvGiftSortNew'", ImageView.class);
    target.mTvNologin = Utils.findRequiredViewAsType(source, R.id.tv_nologin, "field 'mTvNologin'", TextView.class);
    target.mTvFansProgress = Utils.findRequiredViewAsType(source, R.id.tv_fans_progress, "field 'mTvFansProgress'", TextView.class);
    target.mTvLogin = Utils.findRequiredViewAsType(source, R.id.tv_login, "field 'mTvLogin'", TextView.class);
    // The shadow view is bound as a plain View with no cast, so any view type in the layout
    // satisfies it.
    target.mViewShadow = Utils.findRequiredView(source, R.id.view_shadow, "field 'mViewShadow'");
    target.mViewFansLevel = Utils.findRequiredViewAsType(source, R.id.view_fans_level, "field 'mViewFansLevel'", FansLevelLayout.class);
  }

  /**
   * unbind has to run after the constructor and at most once; the target reference doubles as the
   * "still bound" flag.
   */
  @Override
  public void unbind() {
    T target = this.target;
    // A second call finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the fields keeps the activity from pointing at views of a layout that is being torn
    // down.
    target.mTitlebarTvCenter = null;
    target.mTitlebarIvLeft = null;
    target.mTitlebarIvRight = null;
    target.mTitlebarTvRight = null;
    target.mLayoutTitle = null;
    target.mTitlebarLayoutParent = null;
    target.mTvFans = null;
    target.mTvGift = null;
    target.mTvGiftSortTime = null;
    target.mTvGiftSortNew = null;
    target.mLayoutGiftSort = null;
    target.mList = null;
    target.mIvEmpty = null;
    target.mTvEmpty = null;
    target.mTvButton = null;
    target.mEmptyLayout = null;
    target.mImageBookstore = null;
    target.mTextBookstore = null;
    target.mButtonBookstore = null;
    target.mLayoutBookstore = null;
    target.mIvUserCover = null;
    target.mTvFansValue = null;
    target.mLayoutBottom = null;
    target.mIvGiftSortTime = null;
    target.mIvGiftSortNew = null;
    target.mTvNologin = null;
    target.mTvFansProgress = null;
    target.mTvLogin = null;
    target.mViewShadow = null;
    target.mViewFansLevel = null;

    // Each listener is an anonymous class that captures target, so it is set to null on the view
    // before the reference is dropped. Otherwise a view that is still alive would keep the
    // activity reachable.
    viewTitlebarIvLeft.setOnClickListener(null);
    viewTitlebarIvLeft = null;
    viewTvFans.setOnClickListener(null);
    viewTvFans = null;
    viewTvGift.setOnClickListener(null);
    viewTvGift = null;
    viewTvGiftSortTime.setOnClickListener(null);
    viewTvGiftSortTime = null;
    viewTvGiftSortNew.setOnClickListener(null);
    viewTvGiftSortNew = null;
    viewEmptyLayout.setOnClickListener(null);
    viewEmptyLayout = null;
    viewButtonBookstore.setOnClickListener(null);
    viewButtonBookstore = null;

    // Cleared last, after all field and listener cleanup has used the local copy.
    this.target = null;
  }
}
