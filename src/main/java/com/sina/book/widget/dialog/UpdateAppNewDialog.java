/*
 * Same two-button update prompt on the dialog_update_app_new layout, except that the button labels
 * come only from that layout because there are no label setters. Each button calls its listener
 * with this dialog and then cancels it. Both listeners must be set first, because onClick does not
 * check them for null.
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
public class UpdateAppNewDialog extends Dialog implements View.OnClickListener {
	private View contentView;
	private TextView messageText;
	private OnDialogConfirmListener okListener;
	private OnDialogConfirmListener cancelListener;
	private TextView okText;
	private TextView cancelText;

	public UpdateAppNewDialog(Context context) {
		super(context, R.style.dialog);
		initView(context);
	}

	/**
	 * The no-title feature is requested before setContentView, and the view lookups follow it.
	 */
	private void initView(Context context) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setCanceledOnTouchOutside(true);
		contentView = LayoutInflater.from(context).inflate(
				R.layout.dialog_update_app_new, null);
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
			// Cancel is reported through onConfirm too, so the caller tells the buttons apart only
			// by which listener it registered.
			cancelListener.onConfirm(this);
			cancel();
			break;
		case R.id.textview_dialog_ok:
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

	public void setOkListener(OnDialogConfirmListener mOkListener)
	{
		okListener = mOkListener;
	}

	public void setCancelListener(OnDialogConfirmListener mCancelListener) {
		cancelListener = mCancelListener;
	}
}
