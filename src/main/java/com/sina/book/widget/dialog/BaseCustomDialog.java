/*
 * Base for dialogs whose content comes from a layout the subclass supplies. Every constructor
 * inflates that layout into a dialog with no title that cancels on an outside touch, and each
 * show() then asks the subclass to wire its click listeners.
 */
package com.sina.book.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import com.sina.book.R;

public abstract class BaseCustomDialog extends Dialog {

	private View dialogView = null;

	public BaseCustomDialog(Context context) {
		super(context, R.style.dialog);
		init(context);
	}

	public BaseCustomDialog(Context context, int theme) {
		super(context, theme);
		init(context);
	}

	public BaseCustomDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		init(context);
	}

	/**
	 * This runs during construction, so getDialogLayoutId() is called before the subclass's field
	 * initializers have run and must not depend on them. The title feature is requested before
	 * setContentView, as Android requires.
	 */
	private void init(Context context) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setCanceledOnTouchOutside(true);
		dialogView = LayoutInflater.from(context).inflate(getDialogLayoutId(), null);
		setContentView(dialogView);
	}

	@Override
	public void show() {
		// Listeners are attached only after the window is shown, and again on every later show().
		super.show();
		setViewClickListener();
	}

	public View getDialogView() {
		return dialogView;
	}

	public abstract int getDialogLayoutId();

	public abstract void setViewClickListener();
}
