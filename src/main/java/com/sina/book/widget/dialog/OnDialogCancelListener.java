/*
 * Callback interface that hands the cancelled dialog back to its caller.
 */
package com.sina.book.widget.dialog;

import android.app.Dialog;

/**
 * @ClassName: OnDialogCancelListener
 * @Description:对话框取消按钮监听接口
 */
public interface OnDialogCancelListener {

	public void onCancel(Dialog dialog);

}
