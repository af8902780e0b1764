/*
 * Login prompt dialog with a title and one confirm button. The caller sets the texts and a confirm
 * listener through chained setters, then shows it. A tap only forwards the dialog to the listener
 * and never closes it, so the listener decides whether to dismiss.
 */
package com.sina.book.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.sina.book.R;

/**
 * Description: 登录Dialog
 */
public class LoginDialog extends Dialog implements View.OnClickListener {

    private View contentView;
    private TextView titleText;
    private Button confirmButton;
    private OnDialogConfirmListener listener;

    public LoginDialog(Context context) {
        super(context, R.style.dialog);
        initViews(context);
    }

    private void initViews(Context context) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(true);
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_login, null);
        setContentView(contentView);

        confirmButton = (Button) contentView.findViewById(R.id.button_dialog_login);
        titleText = (TextView) contentView.findViewById(R.id.tv_title);

        // The dialog itself handles the click, and onClick sends every click to the confirm
        // listener.
        confirmButton.setOnClickListener(this);
    }

    /**
     * Returns this so texts and listener can be set in one chain before show().
     */
    public LoginDialog setTexts(String titleText, String confirmText) {
        this.titleText.setText(titleText);
        this.confirmButton.setText(confirmText);
        return this;
    }

    /**
     * The CharSequence overload lets the title carry styled text such as spans. The confirm label
     * stays a plain String.
     */
    public LoginDialog setTexts(CharSequence title, String confirm) {
        this.titleText.setText(title);
        this.confirmButton.setText(confirm);
        return this;
    }

    @Override
    public void onClick(View v) {
        // Uses whatever listener setListener stored last, so setListener has to have been called
        // before the button can be tapped.
        listener.onConfirm(this);
    }

    /**
     * Replaces any earlier listener. Only one confirm listener is held.
     */
    public LoginDialog setListener(OnDialogConfirmListener listener) {
        this.listener = listener;
        return this;
    }

}
