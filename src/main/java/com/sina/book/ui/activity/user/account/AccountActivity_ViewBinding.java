/*
 * Wires an AccountActivity to its inflated layout. Every view the activity declares with @BindView
 * is looked up in the source and cast to its field type. Eight views get a debouncing click
 * listener that forwards to the activity's onClick, which tells them apart by view id. Five of
 * these are also fields. The other three, the phone text and the two web-page labels, are located
 * only to attach listeners. unbind clears the fields, then detaches and drops each listener view,
 * then clears target, and it may run only once.
 */
package com.sina.book.ui.activity.user.account;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sina.book.R;
import com.sina.book.ui.view.CommonLabel;

public class AccountActivity_ViewBinding<T extends AccountActivity> implements Unbinder {
  protected T target;

  /**
   * Each of these eight view references exists only so unbind can remove the click listener; none
   * of them is read anywhere else.
   */
  private View titlebarIvLeftView;

  private View buttonRechargeView;

  private View labelPayrecordView;

  private View labelBuyrecordView;

  private View labelGiftRecordView;

  private View tvPhotoView;

  private View labelReplaceRecordView;

  private View freeTakeVoucherView;

  public AccountActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // These lookups throw with the quoted description if the id is missing from activity_account,
    // or if the view is not of the given type.
    target.titlebarIvRight = Utils.findRequiredViewAsType(source, R.id.titlebar_iv_right, "field 'titlebarIvRight'", ImageView.class);
    target.titlebarTvCenter = Utils.findRequiredViewAsType(source, R.id.titlebar_tv_center, "field 'titlebarTvCenter'", TextView.class);
    target.tvBalanceAccount = Utils.findRequiredViewAsType(source, R.id.tv_balance_account, "field 'tvBalanceAccount'", TextView.class);
    // The view is looked up once and used for two jobs: it is cast into the field and it gets the
    // click listener. The description names both, so a missing id reports each use.
    view = Utils.findRequiredView(source, R.id.titlebar_iv_left, "field 'titlebarIvLeft' and method 'onClick'");
    target.titlebarIvLeft = Utils.castView(view, R.id.titlebar_iv_left, "field 'titlebarIvLeft'", ImageView.class);
    titlebarIvLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The recharge button, payment record and purchase record labels follow the same pattern as
    // the back arrow. Each is stored in a field, remembered for unbind and routed to onClick.
    view = Utils.findRequiredView(source, R.id.button_recharge, "field 'buttonRecharge' and method 'onClick'");
    target.buttonRecharge = Utils.castView(view, R.id.button_recharge, "field 'buttonRecharge'", Button.class);
    buttonRechargeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.label_payrecord, "field 'labelPayrecord' and method 'onClick'");
    target.labelPayrecord = Utils.castView(view, R.id.label_payrecord, "field 'labelPayrecord'", CommonLabel.class);
    labelPayrecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.label_buyrecord, "field 'labelBuyrecord' and method 'onClick'");
    target.labelBuyrecord = Utils.castView(view, R.id.label_buyrecord, "field 'labelBuyrecord'", CommonLabel.class);
    labelBuyrecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvBalanceVoucher = Utils.findRequiredViewAsType(source, R.id.tv_balance_voucher, "field 'tvBalanceVoucher'", TextView.class);
    // The gift record label is stored in mLabelGiftRecord, a field whose name differs from its id
    // label_gift_record; the description uses the field name.
    view = Utils.findRequiredView(source, R.id.label_gift_record, "field 'mLabelGiftRecord' and method 'onClick'");
    target.mLabelGiftRecord = Utils.castView(view, R.id.label_gift_record, "field 'mLabelGiftRecord'", CommonLabel.class);
    labelGiftRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // tv_photo, label_replacerecord and free_take_voucher have no activity field, so no cast is
    // done. If one of them is missing from the layout, this line still throws, because onClick
    // relies on it.
    view = Utils.findRequiredView(source, R.id.tv_photo, "method 'onClick'");
    tvPhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.label_replacerecord, "method 'onClick'");
    labelReplaceRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.free_take_voucher, "method 'onClick'");
    freeTakeVoucherView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target doubles as the "still bound" flag. After the first unbind it is null, and a repeat
    // call throws instead of hitting null views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.titlebarIvRight = null;
    target.titlebarTvCenter = null;
    target.tvBalanceAccount = null;
    target.titlebarIvLeft = null;
    target.buttonRecharge = null;
    target.labelPayrecord = null;
    target.labelBuyrecord = null;
    target.tvBalanceVoucher = null;
    target.mLabelGiftRecord = null;

    // All eight listeners are removed, including the three whose views were never fields, so none
    // of them keeps a reference to the activity.
    titlebarIvLeftView.setOnClickListener(null);
    titlebarIvLeftView = null;
    buttonRechargeView.setOnClickListener(null);
    buttonRechargeView = null;
    labelPayrecordView.setOnClickListener(null);
    labelPayrecordView = null;
    labelBuyrecordView.setOnClickListener(null);
    labelBuyrecordView = null;
    labelGiftRecordView.setOnClickListener(null);
    labelGiftRecordView = null;
    tvPhotoView.setOnClickListener(null);
    tvPhotoView = null;
    labelReplaceRecordView.setOnClickListener(null);
    labelReplaceRecordView = null;
    freeTakeVoucherView.setOnClickListener(null);
    freeTakeVoucherView = null;

    this.target = null;
  }
}
