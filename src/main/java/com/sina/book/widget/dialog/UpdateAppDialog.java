/*
 * Two-button update prompt. The message and both button labels are set through setters, and each
 * button calls its OnDialogConfirmListener with this dialog before cancelling it. Both listeners
 * must be set before the user can press a button, because onClick calls them without a null check.
 */
package com.sina.book.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.sina.book.R;

/**
 * @Description: 版本更新
 */
public class UpdateAppDialog extends Dialog implements View.OnClickListener {
	private View contentView;
	private TextView messageText;
	private OnDialogConfirmListener okListener;
	private OnDialogConfirmListener cancelListener;
	private TextView okText;
	private TextView cancelText;

	public UpdateAppDialog(Context context) {
		super(context, R.style.dialog);
		initView(context);
	}

	/**
	 * The no-title feature is requested before setContentView, as Android requires.
	 */
	private void initView(Context context) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setCanceledOnTouchOutside(true);
		contentView = LayoutInflater.from(context).inflate(
				R.layout.dialog_update_app, null);
		setContentView(contentView);
		messageText = (TextView) contentView
				.findViewById(R.id.textview_dialog_msg);
		okText = (TextView) contentView.findViewById(R.id.textview_dialog_ok);
		okText.setOnClickListener(this);
		cancelText = (TextView) contentView
				.findViewById(R.id.textview_dialog_cancal);
		cancelText.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.textview_dialog_cancal:
			// The cancel button also reports through onConfirm; only which listener was registered
			// tells the two buttons apart.
			cancelListener.onConfirm(this);
			cancel();
			break;
		case R.id.textview_dialog_ok:
			// The listener runs before cancel(), so it still receives the dialog while it is
			// showing.
			okListener.onConfirm(this);
			cancel();
			break;

		default:
			break;
		}
	}

	public void setMessage(String mMessage) {
		messageText.setText(mMessage);
	}

	public void setOkText(String mOkText) {
		okText.setText(mOkText);
	}

	public void setCancelText(String mCancelText)
	{
		cancelText.setText(mCancelText);
	}

	public void setOkListener(OnDialogConfirmListener mOkListener)
	{
		okListener = mOkListener;
	}

	public void setCancelListener(OnDialogConfirmListener mCancelListener) {
		cancelListener = mCancelListener;
	}
}
