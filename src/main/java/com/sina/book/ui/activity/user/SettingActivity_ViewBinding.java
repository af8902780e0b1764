/*
 * Binds a SettingActivity layout for ButterKnife. Required views are found by id and stored in the
 * target's fields, and the eight clickable ones also get a listener that forwards clicks to
 * target.onClick. Those eight views are also kept in private fields. unbind nulls the target's
 * fields, removes those listeners through the private fields and drops the target; a second call
 * throws.
 */
package com.sina.book.ui.activity.user;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sina.book.R;
import com.sina.book.ui.view.CommonLabel;

public class SettingActivity_ViewBinding<T extends SettingActivity> implements Unbinder {
  protected T target;

  /**
   * Each clickable view is held here apart from the target, so unbind can still reach it to clear
   * its listener after the target's fields are nulled.
   */
  private View viewTitlebarIvLeft;

  private View viewLabelAbout;

  private View viewButtonLogout;

  private View viewLabelChangeInfo;

  private View viewLabelBind;

  private View viewLabelUpdate;

  private View viewLabelTickling;

  private View viewLabelClean;

  public SettingActivity_ViewBinding(T target, View source) {
    this.target = target;

    View view;
    // For views with both a field and a click method, lookup and cast are separate so the same
    // View is kept for its listener. The description names both uses in any error.
    view = Utils.findRequiredView(source, R.id.titlebar_iv_left, "field 'titlebarIvLeft' and method 'onClick'");
    target.titlebarIvLeft = Utils.castView(view, R.id.titlebar_iv_left, "field 'titlebarIvLeft'", ImageView.class);
    viewTitlebarIvLeft = view;
    // ButterKnife's DebouncingOnClickListener drops clicks arriving in quick succession, so a
    // double tap does not run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Views with no click handling use the single combined lookup-and-cast call.
    target.titlebarIvRight = Utils.findRequiredViewAsType(source, R.id.titlebar_iv_right, "field 'titlebarIvRight'", ImageView.class);
    target.titlebarTvCenter = Utils.findRequiredViewAsType(source, R.id.titlebar_tv_center, "field 'titlebarTvCenter'", TextView.class);
    view = Utils.findRequiredView(source, R.id.label_about, "field 'labelAbout' and method 'onClick'");
    target.labelAbout = Utils.castView(view, R.id.label_about, "field 'labelAbout'", CommonLabel.class);
    viewLabelAbout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_logout, "field 'buttonLogout' and method 'onClick'");
    target.buttonLogout = Utils.castView(view, R.id.button_logout, "field 'buttonLogout'", Button.class);
    viewButtonLogout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.labelPush = Utils.findRequiredViewAsType(source, R.id.label_push, "field 'labelPush'", CommonLabel.class);
    view = Utils.findRequiredView(source, R.id.label_change_info, "field 'mLabelChangeInfo' and method 'onClick'");
    target.mLabelChangeInfo = Utils.castView(view, R.id.label_change_info, "field 'mLabelChangeInfo'", CommonLabel.class);
    viewLabelChangeInfo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.label_bind, "field 'mLabelBind' and method 'onClick'");
    target.mLabelBind = Utils.castView(view, R.id.label_bind, "field 'mLabelBind'", CommonLabel.class);
    viewLabelBind = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.label_update, "field 'labelUpdate' and method 'onClick'");
    target.labelUpdate = Utils.castView(view, R.id.label_update, "field 'labelUpdate'", CommonLabel.class);
    viewLabelUpdate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.label_tickling, "field 'labelTickling' and method 'onClick'");
    target.labelTickling = Utils.castView(view, R.id.label_tickling, "field 'labelTickling'", CommonLabel.class);
    viewLabelTickling = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.label_clean, "field 'labelClean' and method 'onClick'");
    target.labelClean = Utils.castView(view, R.id.label_clean, "field 'labelClean'", CommonLabel.class);
    viewLabelClean = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds the target cleared and throws instead of nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titlebarIvLeft = null;
    target.titlebarIvRight = null;
    target.titlebarTvCenter = null;
    target.labelAbout = null;
    target.buttonLogout = null;
    target.labelPush = null;
    target.mLabelChangeInfo = null;
    target.mLabelBind = null;
    target.labelUpdate = null;
    target.labelTickling = null;
    target.labelClean = null;

    // Clearing each listener leaves the views holding no reference to this binding, and through it
    // none to the activity.
    viewTitlebarIvLeft.setOnClickListener(null);
    viewTitlebarIvLeft = null;
    viewLabelAbout.setOnClickListener(null);
    viewLabelAbout = null;
    viewButtonLogout.setOnClickListener(null);
    viewButtonLogout = null;
    viewLabelChangeInfo.setOnClickListener(null);
    viewLabelChangeInfo = null;
    viewLabelBind.setOnClickListener(null);
    viewLabelBind = null;
    viewLabelUpdate.setOnClickListener(null);
    viewLabelUpdate = null;
    viewLabelTickling.setOnClickListener(null);
    viewLabelTickling = null;
    viewLabelClean.setOnClickListener(null);
    viewLabelClean = null;

    this.target = null;
  }
}
