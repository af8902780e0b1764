/*
 * Button callback that receives its dialog; the update dialogs here use it for both buttons.
 */
package com.sina.book.widget.dialog;

import android.app.Dialog;

/**
 * @ClassName: OnDialogConfirmListener
 * @Description:对话框确定按钮监听接口
 */
public interface OnDialogConfirmListener {

	public void onConfirm(Dialog dialog);

}
