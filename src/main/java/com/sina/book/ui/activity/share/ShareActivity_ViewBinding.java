/*
 * Connects a ShareActivity's layout to its fields and sends clicks on ten views to its
 * onViewClicked. The constructor finds each view by id under source, casts it to the field's type
 * and stores it on target. The five background circles and the five share buttons also get a
 * debouncing click listener, and the view is kept in this object's own field. unbind undoes this:
 * it nulls every target field, detaches the ten listeners, then clears target, so a second call
 * throws.
 */
package com.sina.book.ui.activity.share;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sina.book.R;
import com.sina.book.ui.view.CircleImageView;
import com.sina.book.ui.view.CustomRadioButton;
import com.sina.book.ui.view.MailLineLayout;

/**
 * The type parameter lets the binding fill the fields of ShareActivity or any subclass of it.
 */
public class ShareActivity_ViewBinding<T extends ShareActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind. unbind treats null here as the sign that the bindings
   * are already cleared.
   */
  protected T target;

  /**
   * This and the nine view fields below keep the clickable views apart from target's fields, so
   * unbind can still reach each one to remove its listener after it has nulled those fields.
   */
  private View viewCivShareBg1;

  private View viewCivShareBg2;

  private View viewCivShareBg3;

  private View viewCivShareBg4;

  private View viewCivShareBg5;

  private View viewRbShareWeibo;

  private View viewRbShareWx;

  private View viewRbSharePyq;

  private View viewRbShareQq;

  private View viewRbShareQzone;

  /**
   * source is the root searched for every id. Each lookup throws if the id is missing or the view
   * has the wrong type, and the message names the field, so a layout change fails here instead of
   * leaving a null field behind.
   */
  public ShareActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mUserIcon = Utils.findRequiredViewAsType(source, R.id.user_icon, "field 'mUserIcon'", ImageView.class);
    target.mUserName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'mUserName'", TextView.class);
    target.mUserLv = Utils.findRequiredViewAsType(source, R.id.user_lv, "field 'mUserLv'", TextView.class);
    target.mUserVip = Utils.findRequiredViewAsType(source, R.id.user_vip, "field 'mUserVip'", TextView.class);
    target.mShareTime = Utils.findRequiredViewAsType(source, R.id.share_time, "field 'mShareTime'", TextView.class);
    target.mShareContent = Utils.findRequiredViewAsType(source, R.id.share_content, "field 'mShareContent'", TextView.class);
    target.mShareTitle = Utils.findRequiredViewAsType(source, R.id.share_title, "field 'mShareTitle'", TextView.class);
    target.mShareQrcode = Utils.findRequiredViewAsType(source, R.id.share_qrcode, "field 'mShareQrcode'", ImageView.class);
    target.mTvRead = Utils.findRequiredViewAsType(source, R.id.tv_read, "field 'mTvRead'", TextView.class);
    target.mLayoutShare = Utils.findRequiredViewAsType(source, R.id.layout_share, "field 'mLayoutShare'", MailLineLayout.class);
    target.mImageCancel = Utils.findRequiredViewAsType(source, R.id.image_cancel, "field 'mImageCancel'", ImageView.class);
    // This uses findRequiredView and then castView, not findRequiredViewAsType, because the
    // untyped view is also needed for the listener and for viewCivShareBg1. The description names
    // both the field and the method, so a missing id points to both.
    view = Utils.findRequiredView(source, R.id.civ_share_bg_1, "field 'mCivShareBg1' and method 'onViewClicked'");
    target.mCivShareBg1 = Utils.castView(view, R.id.civ_share_bg_1, "field 'mCivShareBg1'", CircleImageView.class);
    viewCivShareBg1 = view;
    // The anonymous listener captures target, so the view holds a reference to the activity until
    // unbind removes the listener. Debouncing keeps a burst of quick taps from all reaching
    // onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All ten clickable views call this one handler and pass v, so the handler has to tell
        // them apart by v's id.
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.civ_share_bg_2, "field 'mCivShareBg2' and method 'onViewClicked'");
    target.mCivShareBg2 = Utils.castView(view, R.id.civ_share_bg_2, "field 'mCivShareBg2'", CircleImageView.class);
    viewCivShareBg2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.civ_share_bg_3, "field 'mCivShareBg3' and method 'onViewClicked'");
    target.mCivShareBg3 = Utils.castView(view, R.id.civ_share_bg_3, "field 'mCivShareBg3'", CircleImageView.class);
    viewCivShareBg3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.civ_share_bg_4, "field 'mCivShareBg4' and method 'onViewClicked'");
    target.mCivShareBg4 = Utils.castView(view, R.id.civ_share_bg_4, "field 'mCivShareBg4'", CircleImageView.class);
    viewCivShareBg4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.civ_share_bg_5, "field 'mCivShareBg5' and method 'onViewClicked'");
    target.mCivShareBg5 = Utils.castView(view, R.id.civ_share_bg_5, "field 'mCivShareBg5'", CircleImageView.class);
    viewCivShareBg5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The five share-channel buttons repeat the pattern used for the circles, but are cast to
    // CustomRadioButton.
    view = Utils.findRequiredView(source, R.id.rb_share_weibo, "field 'mRbShareWeibo' and method 'onViewClicked'");
    target.mRbShareWeibo = Utils.castView(view, R.id.rb_share_weibo, "field 'mRbShareWeibo'", CustomRadioButton.class);
    viewRbShareWeibo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_share_wx, "field 'mRbShareWx' and method 'onViewClicked'");
    target.mRbShareWx = Utils.castView(view, R.id.rb_share_wx, "field 'mRbShareWx'", CustomRadioButton.class);
    viewRbShareWx = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_share_pyq, "field 'mRbSharePyq' and method 'onViewClicked'");
    target.mRbSharePyq = Utils.castView(view, R.id.rb_share_pyq, "field 'mRbSharePyq'", CustomRadioButton.class);
    viewRbSharePyq = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_share_qq, "field 'mRbShareQq' and method 'onViewClicked'");
    target.mRbShareQq = Utils.castView(view, R.id.rb_share_qq, "field 'mRbShareQq'", CustomRadioButton.class);
    viewRbShareQq = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_share_qzone, "field 'mRbShareQzone' and method 'onViewClicked'");
    target.mRbShareQzone = Utils.castView(view, R.id.rb_share_qzone, "field 'mRbShareQzone'", CustomRadioButton.class);
    viewRbShareQzone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // A plain field with no click method, so it needs no stored view and no listener.
    target.mLayoutUserInfo = Utils.findRequiredViewAsType(source, R.id.layout_user_info, "field 'mLayoutUserInfo'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call stops here, because the first call sets target to null at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields drops the activity's references to views of the layout it was bound to.
    target.mUserIcon = null;
    target.mUserName = null;
    target.mUserLv = null;
    target.mUserVip = null;
    target.mShareTime = null;
    target.mShareContent = null;
    target.mShareTitle = null;
    target.mShareQrcode = null;
    target.mTvRead = null;
    target.mLayoutShare = null;
    target.mImageCancel = null;
    target.mCivShareBg1 = null;
    target.mCivShareBg2 = null;
    target.mCivShareBg3 = null;
    target.mCivShareBg4 = null;
    target.mCivShareBg5 = null;
    target.mRbShareWeibo = null;
    target.mRbShareWx = null;
    target.mRbSharePyq = null;
    target.mRbShareQq = null;
    target.mRbShareQzone = null;
    target.mLayoutUserInfo = null;

    // Removing each listener also drops that listener's captured reference to target.
    viewCivShareBg1.setOnClickListener(null);
    viewCivShareBg1 = null;
    viewCivShareBg2.setOnClickListener(null);
    viewCivShareBg2 = null;
    viewCivShareBg3.setOnClickListener(null);
    viewCivShareBg3 = null;
    viewCivShareBg4.setOnClickListener(null);
    viewCivShareBg4 = null;
    viewCivShareBg5.setOnClickListener(null);
    viewCivShareBg5 = null;
    viewRbShareWeibo.setOnClickListener(null);
    viewRbShareWeibo = null;
    viewRbShareWx.setOnClickListener(null);
    viewRbShareWx = null;
    viewRbSharePyq.setOnClickListener(null);
    viewRbSharePyq = null;
    viewRbShareQq.setOnClickListener(null);
    viewRbShareQq = null;
    viewRbShareQzone.setOnClickListener(null);
    viewRbShareQzone = null;

    // Done last so that the guard at the top throws on any later call.
    this.target = null;
  }
}
