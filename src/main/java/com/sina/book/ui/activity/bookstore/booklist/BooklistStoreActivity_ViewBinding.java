/*
 * Looks up BooklistStoreActivity's views in source by id, casts each to its field type, and stores
 * it in the activity. Ten of them also get click listeners that forward to onViewClicked through
 * DebouncingOnClickListener, and the binding keeps those views in its own fields. unbind must be
 * called once afterwards: it nulls every bound activity field and removes the ten listeners.
 */
package com.sina.book.ui.activity.bookstore.booklist;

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

public class BooklistStoreActivity_ViewBinding<T extends BooklistStoreActivity> implements Unbinder {
  /**
   * Set to null by unbind, which doubles as the marker that the bindings are already cleared.
   */
  protected T target;

  /**
   * The clickable views are kept here so unbind can remove their listeners after the activity's
   * own fields have been nulled.
   */
  private View viewTitlebarIvLeft;

  private View viewTitlebarIvRight;

  private View viewButtonBookstore;

  private View viewTvOptionHandpick;

  private View viewTvOptionLastissue;

  private View viewTvOptionCollect;

  private View viewTvOptionBoy;

  private View viewTvOptionGirl;

  private View viewTvOptionPublic;

  private View viewLayoutOptionChoose;

  /**
   * findRequiredView and findRequiredViewAsType throw when an id is absent from source, and the
   * description string names the field and method involved. Any layout change that drops one of
   * these ids therefore fails at bind time.
   */
  public BooklistStoreActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mTitlebarTvCenter = Utils.findRequiredViewAsType(source, R.id.titlebar_tv_center, "field 'mTitlebarTvCenter'", TextView.class);
    // Clickable views are fetched into the shared local first, so one lookup serves the cast into
    // the field, the kept reference and the listener.
    view = Utils.findRequiredView(source, R.id.titlebar_iv_left, "field 'mTitlebarIvLeft' and method 'onViewClicked'");
    target.mTitlebarIvLeft = Utils.castView(view, R.id.titlebar_iv_left, "field 'mTitlebarIvLeft'", ImageView.class);
    viewTitlebarIvLeft = view;
    // The debouncing wrapper filters rapid repeat taps before onViewClicked runs, so one quick
    // double tap on back or the menu icon does not act twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.titlebar_iv_right, "field 'mTitlebarIvRight' and method 'onViewClicked'");
    target.mTitlebarIvRight = Utils.castView(view, R.id.titlebar_iv_right, "field 'mTitlebarIvRight'", ImageView.class);
    viewTitlebarIvRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTitlebarTvRight = Utils.findRequiredViewAsType(source, R.id.titlebar_tv_right, "field 'mTitlebarTvRight'", TextView.class);
    // The list and the plain display views take no click, so a typed lookup is enough and no
    // reference is kept.
    target.mList = Utils.findRequiredViewAsType(source, R.id.list, "field 'mList'", XRecyclerView.class);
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
    target.mTvUserOptions = Utils.findRequiredViewAsType(source, R.id.tv_user_options, "field 'mTvUserOptions'", TextView.class);
    // The three sort options and the three gender options below all route to onViewClicked, which
    // tells them apart by view id.
    view = Utils.findRequiredView(source, R.id.tv_option_handpick, "field 'mTvOptionHandpick' and method 'onViewClicked'");
    target.mTvOptionHandpick = Utils.castView(view, R.id.tv_option_handpick, "field 'mTvOptionHandpick'", TextView.class);
    viewTvOptionHandpick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_option_lastissue, "field 'mTvOptionLastissue' and method 'onViewClicked'");
    target.mTvOptionLastissue = Utils.castView(view, R.id.tv_option_lastissue, "field 'mTvOptionLastissue'", TextView.class);
    viewTvOptionLastissue = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_option_collect, "field 'mTvOptionCollect' and method 'onViewClicked'");
    target.mTvOptionCollect = Utils.castView(view, R.id.tv_option_collect, "field 'mTvOptionCollect'", TextView.class);
    viewTvOptionCollect = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_option_boy, "field 'mTvOptionBoy' and method 'onViewClicked'");
    target.mTvOptionBoy = Utils.castView(view, R.id.tv_option_boy, "field 'mTvOptionBoy'", TextView.class);
    viewTvOptionBoy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_option_girl, "field 'mTvOptionGirl' and method 'onViewClicked'");
    target.mTvOptionGirl = Utils.castView(view, R.id.tv_option_girl, "field 'mTvOptionGirl'", TextView.class);
    viewTvOptionGirl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_option_public, "field 'mTvOptionPublic' and method 'onViewClicked'");
    target.mTvOptionPublic = Utils.castView(view, R.id.tv_option_public, "field 'mTvOptionPublic'", TextView.class);
    viewTvOptionPublic = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mLayoutOptions = Utils.findRequiredViewAsType(source, R.id.layout_options, "field 'mLayoutOptions'", LinearLayout.class);
    target.mLayoutParent = Utils.findRequiredViewAsType(source, R.id.layout_parent, "field 'mLayoutParent'", LinearLayout.class);
    // The compact option bar is clickable as a whole; onViewClicked expands the options panel from
    // it.
    view = Utils.findRequiredView(source, R.id.layout_option_choose, "field 'mLayoutOptionChoose' and method 'onViewClicked'");
    target.mLayoutOptionChoose = Utils.castView(view, R.id.layout_option_choose, "field 'mLayoutOptionChoose'", LinearLayout.class);
    viewLayoutOptionChoose = view;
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

    // Nulling the fields releases the activity's references to its views; code that runs after
    // unbinding must not touch them.
    target.mTitlebarTvCenter = null;
    target.mTitlebarIvLeft = null;
    target.mTitlebarIvRight = null;
    target.mTitlebarTvRight = null;
    target.mList = null;
    target.mImageBookstore = null;
    target.mTextBookstore = null;
    target.mButtonBookstore = null;
    target.mLayoutBookstore = null;
    target.mTvUserOptions = null;
    target.mTvOptionHandpick = null;
    target.mTvOptionLastissue = null;
    target.mTvOptionCollect = null;
    target.mTvOptionBoy = null;
    target.mTvOptionGirl = null;
    target.mTvOptionPublic = null;
    target.mLayoutOptions = null;
    target.mLayoutParent = null;
    target.mLayoutOptionChoose = null;

    // Each kept view has its listener removed before its reference is dropped, so later clicks no
    // longer reach the activity.
    viewTitlebarIvLeft.setOnClickListener(null);
    viewTitlebarIvLeft = null;
    viewTitlebarIvRight.setOnClickListener(null);
    viewTitlebarIvRight = null;
    viewButtonBookstore.setOnClickListener(null);
    viewButtonBookstore = null;
    viewTvOptionHandpick.setOnClickListener(null);
    viewTvOptionHandpick = null;
    viewTvOptionLastissue.setOnClickListener(null);
    viewTvOptionLastissue = null;
    viewTvOptionCollect.setOnClickListener(null);
    viewTvOptionCollect = null;
    viewTvOptionBoy.setOnClickListener(null);
    viewTvOptionBoy = null;
    viewTvOptionGirl.setOnClickListener(null);
    viewTvOptionGirl = null;
    viewTvOptionPublic.setOnClickListener(null);
    viewTvOptionPublic = null;
    viewLayoutOptionChoose.setOnClickListener(null);
    viewLayoutOptionChoose = null;

    this.target = null;
  }
}
