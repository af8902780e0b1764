/*
 * Binds the login screen's views into NewLoginActivity's fields and sends taps to its single
 * onClick, using ButterKnife helpers. The constructor finds every view in the source hierarchy and
 * assigns the typed fields. For the six clickable ids it also keeps the view in a private field
 * and attaches a debounced listener that forwards to target.onClick. unbind may run once after
 * construction: it clears the activity's fields and detaches the six listeners through the views
 * saved here, since the activity's own fields are already null by then.
 */
package com.sina.book.ui.activity.user.login;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sina.book.R;
import com.sina.book.ui.view.PhoneNumEditText;

public class NewLoginActivity_ViewBinding<T extends NewLoginActivity> implements Unbinder {
	/**
	 * Becomes null in unbind, which is how a second unbind call is detected.
	 */
	protected T target;

	/**
	 * The six private view references exist only so unbind can remove their click listeners.
	 */
	private View viewTitlebarIvLeft;

	private View viewLayoutPhone;

	private View viewImgClearPhone;

	private View viewTextNextStep;

	private View viewBtLoginMaintype;

	private View viewTvLoginOther;

	public NewLoginActivity_ViewBinding(final T target, View source) {
		this.target = target;

		View view;
		// findRequiredView throws an IllegalStateException quoting the description string when the
		// id is absent from the layout, so a missing or renamed view fails at bind time rather
		// than on first use.
		view = Utils.findRequiredView(source, R.id.titlebar_iv_left, "field 'titlebarIvLeft' and method 'onClick'");
		// castView throws if the found view is not an ImageView, naming the field in the message.
		target.titlebarIvLeft = Utils.castView(view, R.id.titlebar_iv_left, "field 'titlebarIvLeft'", ImageView.class);
		viewTitlebarIvLeft = view;
		// Every clickable id forwards to the same onClick, so the activity must tell them apart by
		// v.getId(). The debouncing wrapper drops extra taps arriving in quick succession.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		// Views that are only read, not clicked, are found and type-checked in one step and need
		// no private reference.
		target.titlebarIvRight = Utils.findRequiredViewAsType(source, R.id.titlebar_iv_right, "field 'titlebarIvRight'", ImageView.class);
		target.titlebarTvCenter = Utils.findRequiredViewAsType(source, R.id.titlebar_tv_center, "field 'titlebarTvCenter'", TextView.class);
		view = Utils.findRequiredView(source, R.id.layout_phone, "field 'layoutPhone' and method 'onClick'");
		target.layoutPhone = Utils.castView(view, R.id.layout_phone, "field 'layoutPhone'", LinearLayout.class);
		viewLayoutPhone = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		target.textPrePhoneCode = Utils.findRequiredViewAsType(source, R.id.text_pre_phone_code, "field 'textPrePhoneCode'", TextView.class);
		target.edtPhoneNum = Utils.findRequiredViewAsType(source, R.id.edt_phone_num, "field 'edtPhoneNum'", PhoneNumEditText.class);
		view = Utils.findRequiredView(source, R.id.img_clear_phone, "field 'imgClearPhoneNum' and method 'onClick'");
		target.imgClearPhoneNum = Utils.castView(view, R.id.img_clear_phone, "field 'imgClearPhoneNum'", ImageView.class);
		viewImgClearPhone = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.text_next_step, "field 'textNextStep' and method 'onClick'");
		target.textNextStep = Utils.castView(view, R.id.text_next_step, "field 'textNextStep'", TextView.class);
		viewTextNextStep = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		target.recyclerOtherLoginType = Utils.findRequiredViewAsType(source, R.id.recycler_other_login_type, "field 'recyclerOtherLoginType'", RecyclerView.class);
		target.mIvLoginMaintype = Utils.findRequiredViewAsType(source, R.id.iv_login_maintype, "field 'mIvLoginMaintype'", ImageView.class);
		target.mTvLoginMaintype = Utils.findRequiredViewAsType(source, R.id.tv_login_maintype, "field 'mTvLoginMaintype'", TextView.class);
		target.mLayoutLoginMain = Utils.findRequiredViewAsType(source, R.id.layout_login_main, "field 'mLayoutLoginMain'", LinearLayout.class);
		target.mLayoutLoginOld = Utils.findRequiredViewAsType(source, R.id.layout_login_old, "field 'mLayoutLoginOld'", LinearLayout.class);
		target.mLayoutLogin = Utils.findRequiredViewAsType(source, R.id.layout_login, "field 'mLayoutLogin'", RelativeLayout.class);
		target.mTitlebarLayoutParent = Utils.findRequiredViewAsType(source, R.id.titlebar_layout_parent, "field 'mTitlebarLayoutParent'", LinearLayout.class);
		// bt_login_maintype and tv_login_other are bound only for clicks and have no activity
		// field, so the private references are the only way unbind can reach them.
		view = Utils.findRequiredView(source, R.id.bt_login_maintype, "method 'onClick'");
		viewBtLoginMaintype = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.tv_login_other, "method 'onClick'");
		viewTvLoginOther = view;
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
		// A second unbind, or one after a failed first attempt, throws here instead of touching
		// already-cleared state.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		// Clearing target before the other steps makes any repeat call fail fast, even if a later
		// step throws.
		this.target = null;

		target.titlebarIvLeft = null;
		target.titlebarIvRight = null;
		target.titlebarTvCenter = null;
		target.layoutPhone = null;
		target.textPrePhoneCode = null;
		target.edtPhoneNum = null;
		target.imgClearPhoneNum = null;
		target.textNextStep = null;
		target.recyclerOtherLoginType = null;
		target.mIvLoginMaintype = null;
		target.mTvLoginMaintype = null;
		target.mLayoutLoginMain = null;
		target.mLayoutLoginOld = null;
		target.mLayoutLogin = null;
		target.mTitlebarLayoutParent = null;

		// Listeners are removed through the saved views because the activity fields were just set
		// to null.
		viewTitlebarIvLeft.setOnClickListener(null);
		viewTitlebarIvLeft = null;
		viewLayoutPhone.setOnClickListener(null);
		viewLayoutPhone = null;
		viewImgClearPhone.setOnClickListener(null);
		viewImgClearPhone = null;
		viewTextNextStep.setOnClickListener(null);
		viewTextNextStep = null;
		viewBtLoginMaintype.setOnClickListener(null);
		viewBtLoginMaintype = null;
		viewTvLoginOther.setOnClickListener(null);
		viewTvLoginOther = null;
	}
}
