/*
 * Two-button confirmation dialog with a content text, a left confirm button and a right cancel
 * button. Callers chain the setters for text, colour, visibility and listeners, then call show().
 * Each button calls its own listener and then cancels the dialog, so listeners run while the
 * dialog is still showing.
 */
package com.sina.book.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.ColorInt;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.sina.book.R;

/**
 * Description: 退出登录Dialog
 */
public class LogoutDialog extends Dialog implements View.OnClickListener {

    private View contentView;
    private TextView contentText;
    private TextView leftText;
    private TextView rightText;
    private OnDialogConfirmListener leftListener;
    private OnDialogCancelListener rightListener;

    public LogoutDialog(Context context) {
        super(context, R.style.dialog);
        initViews(context);
    }

    private void initViews(Context context) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(true);
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_logout, null);
        setContentView(contentView);

        contentText = (TextView) contentView.findViewById(R.id.tv_content);
        leftText = (TextView) contentView.findViewById(R.id.tv_left);
        leftText.setOnClickListener(this);
        rightText = (TextView) contentView.findViewById(R.id.tv_right);
        rightText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Branches on view ID because the dialog is the shared click listener for both buttons.
        // Any other ID is ignored.
        switch (v.getId()) {
            case R.id.tv_left:
                // The left side is the confirm action. The confirm listener must have been set,
                // and the dialog is cancelled after it returns.
                leftListener.onConfirm(this);
                cancel();
                break;
            case R.id.tv_right:
                // The right side reports through the cancel listener, then closes the dialog the
                // same way as the left side.
                rightListener.onCancel(this);
                this.cancel();
                break;
            default:
                break;
        }
    }

    public LogoutDialog setLeftListener(OnDialogConfirmListener listener) {
        this.leftListener = listener;
        return this;
    }

    public LogoutDialog setRightListener(OnDialogCancelListener listener) {
        this.rightListener = listener;
        return this;
    }

    public LogoutDialog setContent(CharSequence content) {
        this.contentText.setText(content);
        return this;
    }

    public LogoutDialog setLeftText(String leftText) {
        this.leftText.setText(leftText);
        return this;
    }

    public LogoutDialog setLeftText(String leftText, @ColorInt int colorId) {
        this.leftText.setText(leftText);
        this.leftText.setTextColor(colorId);
        return this;
    }


    public LogoutDialog setRightText(String rightText) {
        this.rightText.setText(rightText);
        return this;
    }

    public LogoutDialog setRightText(String rightText, @ColorInt int colorId) {
        this.rightText.setText(rightText);
        this.rightText.setTextColor(colorId);
        return this;
    }

    /**
     * Takes a View visibility constant. With GONE, only the left button is left to close the
     * dialog, apart from tapping outside.
     */
    public LogoutDialog setRightVisibility(int visibility) {
        rightText.setVisibility(visibility);
        return this;
    }

    @Override
    public void show() {
        super.show();
    }
}
