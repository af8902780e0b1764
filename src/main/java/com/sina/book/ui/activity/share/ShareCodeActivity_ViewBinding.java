/*
 * Connects a ShareCodeActivity's title bar, code views and retry panel to its fields. It routes
 * clicks on six of them to onViewClicked through debouncing listeners. The six ids match the
 * @OnClick list on that method, and each of those views is also kept in this object's own field.
 * unbind nulls every target field, detaches the six listeners, then clears target, so a second
 * call throws.
 */
package com.sina.book.ui.activity.share;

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

/**
 * The type parameter lets the binding fill the fields of ShareCodeActivity or any subclass of it.
 */
public class ShareCodeActivity_ViewBinding<T extends ShareCodeActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind, which treats null as the sign that the bindings are
   * already cleared.
   */
  protected T target;

  /**
   * This and the five fields below hold the clickable views so unbind can remove their listeners
   * after it has nulled target's fields.
   */
  private View viewTitlebarIvLeft;

  private View viewBtShareCopy;

  private View viewBtShareLogin;

  private View viewTvGetFreecard;

  private View viewBtAddCode;

  private View viewButtonBookstore;

  /**
   * Each lookup throws if source lacks the id or the view has the wrong type, and the message
   * names the field. A layout edit that drops one of these ids therefore fails when the screen is
   * bound.
   */
  public ShareCodeActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mTitlebarTvCenter = Utils.findRequiredViewAsType(source, R.id.titlebar_tv_center, "field 'mTitlebarTvCenter'", TextView.class);
    // The untyped view is kept because it serves three uses: the cast for the field, the stored
    // view, and the listener.
    view = Utils.findRequiredView(source, R.id.titlebar_iv_left, "field 'mTitlebarIvLeft' and method 'onViewClicked'");
    target.mTitlebarIvLeft = Utils.castView(view, R.id.titlebar_iv_left, "field 'mTitlebarIvLeft'", ImageView.class);
    viewTitlebarIvLeft = view;
    // The listener captures target and passes v, so onViewClicked switches on v's id. Debouncing
    // keeps quick repeat taps from reaching the handler more than once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTitlebarIvRight = Utils.findRequiredViewAsType(source, R.id.titlebar_iv_right, "field 'mTitlebarIvRight'", ImageView.class);
    target.mTitlebarTvRight = Utils.findRequiredViewAsType(source, R.id.titlebar_tv_right, "field 'mTitlebarTvRight'", TextView.class);
    target.mLayoutTitle = Utils.findRequiredViewAsType(source, R.id.layout_title, "field 'mLayoutTitle'", RelativeLayout.class);
    target.mTvShareCode = Utils.findRequiredViewAsType(source, R.id.tv_share_code, "field 'mTvShareCode'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bt_share_copy, "field 'mBtShareCopy' and method 'onViewClicked'");
    target.mBtShareCopy = Utils.castView(view, R.id.bt_share_copy, "field 'mBtShareCopy'", TextView.class);
    viewBtShareCopy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_share_login, "field 'mBtShareLogin' and method 'onViewClicked'");
    target.mBtShareLogin = Utils.castView(view, R.id.bt_share_login, "field 'mBtShareLogin'", TextView.class);
    viewBtShareLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_get_freecard, "field 'mTvGetFreecard' and method 'onViewClicked'");
    target.mTvGetFreecard = Utils.castView(view, R.id.tv_get_freecard, "field 'mTvGetFreecard'", TextView.class);
    viewTvGetFreecard = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Bound without a click method, because the activity attaches this row's listener itself in
    // initViews.
    target.mLayoutInviteHistory = Utils.findRequiredViewAsType(source, R.id.layout_invite_history, "field 'mLayoutInviteHistory'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.bt_add_code, "field 'mBtAddCode' and method 'onViewClicked'");
    target.mBtAddCode = Utils.castView(view, R.id.bt_add_code, "field 'mBtAddCode'", TextView.class);
    viewBtAddCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTvShareRule = Utils.findRequiredViewAsType(source, R.id.tv_share_rule, "field 'mTvShareRule'", TextView.class);
    target.mLayoutHead = Utils.findRequiredViewAsType(source, R.id.layout_head, "field 'mLayoutHead'", LinearLayout.class);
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
    // The retry panel is a plain field here. Its empty listener is set in initViews, while only
    // its inner button is routed to onViewClicked.
    target.mLayoutBookstore = Utils.findRequiredViewAsType(source, R.id.layout_bookstore, "field 'mLayoutBookstore'", RelativeLayout.class);
    target.mTvHadCard = Utils.findRequiredViewAsType(source, R.id.tv_had_card, "field 'mTvHadCard'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call stops here, because target is cleared at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitlebarTvCenter = null;
    target.mTitlebarIvLeft = null;
    target.mTitlebarIvRight = null;
    target.mTitlebarTvRight = null;
    target.mLayoutTitle = null;
    target.mTvShareCode = null;
    target.mBtShareCopy = null;
    target.mBtShareLogin = null;
    target.mTvGetFreecard = null;
    target.mLayoutInviteHistory = null;
    target.mBtAddCode = null;
    target.mTvShareRule = null;
    target.mLayoutHead = null;
    target.mImageBookstore = null;
    target.mTextBookstore = null;
    target.mButtonBookstore = null;
    target.mLayoutBookstore = null;
    target.mTvHadCard = null;

    // Removing each listener drops that listener's captured reference to target.
    viewTitlebarIvLeft.setOnClickListener(null);
    viewTitlebarIvLeft = null;
    viewBtShareCopy.setOnClickListener(null);
    viewBtShareCopy = null;
    viewBtShareLogin.setOnClickListener(null);
    viewBtShareLogin = null;
    viewTvGetFreecard.setOnClickListener(null);
    viewTvGetFreecard = null;
    viewBtAddCode.setOnClickListener(null);
    viewBtAddCode = null;
    viewButtonBookstore.setOnClickListener(null);
    viewButtonBookstore = null;

    // Done last so that the guard at the top throws on any later call.
    this.target = null;
  }
}
