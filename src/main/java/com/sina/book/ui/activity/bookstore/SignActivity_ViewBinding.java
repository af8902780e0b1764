/*
 * Butter Knife binding for SignActivity. The constructor looks up each annotated view in source,
 * stores it in the activity's fields, and wires the sign, back and retry views to onClick through
 * debouncing listeners. unbind clears those fields and listeners. A second unbind call throws,
 * because target is already null by then.
 */
package com.sina.book.ui.activity.bookstore;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sina.book.R;

// Generated code from Butter Knife. Do not modify!
public class SignActivity_ViewBinding<T extends SignActivity> implements Unbinder {
  protected T target;

  /**
   * The three clickable views are kept only so unbind can detach their listeners.
   */
  private View btSignView;

  private View titlebarIvLeftView;

  private View buttonBookstoreView;

  public SignActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type. The message
    // names the field so the failure can be traced.
    target.titlebarTvCenter = Utils.findRequiredViewAsType(source, R.id.titlebar_tv_center, "field 'titlebarTvCenter'", TextView.class);
    target.titlebarIvRight = Utils.findRequiredViewAsType(source, R.id.titlebar_iv_right, "field 'titlebarIvRight'", ImageView.class);
    target.tvSignTitle = Utils.findRequiredViewAsType(source, R.id.tv_sign_title, "field 'tvSignTitle'", TextView.class);
    target.tvSignContent = Utils.findRequiredViewAsType(source, R.id.tv_sign_content, "field 'tvSignContent'", TextView.class);
    target.imageSignContent = Utils.findRequiredViewAsType(source, R.id.image_sign_content, "field 'imageSignContent'", ImageView.class);
    target.tvSignQuestion = Utils.findRequiredViewAsType(source, R.id.tv_sign_question, "field 'tvSignQuestion'", TextView.class);
    target.gvSignQuestion = Utils.findRequiredViewAsType(source, R.id.gv_sign_question, "field 'gvSignQuestion'", RecyclerView.class);
    target.layoutQuestion = Utils.findRequiredViewAsType(source, R.id.layout_question, "field 'layoutQuestion'", LinearLayout.class);
    // bt_sign is both a field and a click target, so it is found once, cast for the field and then
    // given the listener.
    view = Utils.findRequiredView(source, R.id.bt_sign, "field 'btSign' and method 'onClick'");
    target.btSign = Utils.castView(view, R.id.bt_sign, "field 'btSign'", Button.class);
    btSignView = view;
    // Rapid repeated clicks are dropped, so onClick does not start two sign requests from one
    // double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.netConnectLayout = Utils.findRequiredViewAsType(source, R.id.net_connect_layout, "field 'netConnectLayout'", LinearLayout.class);
    target.layoutBookstore = Utils.findRequiredViewAsType(source, R.id.layout_bookstore, "field 'layoutBookstore'", RelativeLayout.class);
    target.titlebarTvRight = Utils.findRequiredViewAsType(source, R.id.titlebar_tv_right, "field 'titlebarTvRight'", TextView.class);
    target.tvAddMoney = Utils.findRequiredViewAsType(source, R.id.tv_add_money, "field 'tvAddMoney'", TextView.class);
    target.tvOther = Utils.findRequiredViewAsType(source, R.id.tv_other, "field 'tvOther'", TextView.class);
    target.tvUserMoney = Utils.findRequiredViewAsType(source, R.id.tv_user_money, "field 'tvUserMoney'", TextView.class);
    target.tvIntegralDay = Utils.findRequiredViewAsType(source, R.id.tv_integral_day, "field 'tvIntegralDay'", TextView.class);
    target.layoutIntegralDay = Utils.findRequiredViewAsType(source, R.id.layout_integral_day, "field 'layoutIntegralDay'", LinearLayout.class);
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mContainer'", FrameLayout.class);
    // titlebar_iv_left and button_bookstore have click bindings only, with no field on the
    // activity.
    view = Utils.findRequiredView(source, R.id.titlebar_iv_left, "method 'onClick'");
    titlebarIvLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_bookstore, "method 'onClick'");
    buttonBookstoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titlebarTvCenter = null;
    target.titlebarIvRight = null;
    target.tvSignTitle = null;
    target.tvSignContent = null;
    target.imageSignContent = null;
    target.tvSignQuestion = null;
    target.gvSignQuestion = null;
    target.layoutQuestion = null;
    target.btSign = null;
    target.netConnectLayout = null;
    target.layoutBookstore = null;
    target.titlebarTvRight = null;
    target.tvAddMoney = null;
    target.tvOther = null;
    target.tvUserMoney = null;
    target.tvIntegralDay = null;
    target.layoutIntegralDay = null;
    target.mContainer = null;

    // Removing the listeners drops their references to the activity.
    btSignView.setOnClickListener(null);
    btSignView = null;
    titlebarIvLeftView.setOnClickListener(null);
    titlebarIvLeftView = null;
    buttonBookstoreView.setOnClickListener(null);
    buttonBookstoreView = null;

    // Clearing target marks the bindings as cleared for the guard above.
    this.target = null;
  }
}
