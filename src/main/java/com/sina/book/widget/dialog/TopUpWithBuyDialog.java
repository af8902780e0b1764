/*
 * Shows a single-button dialog whose setters return the dialog for chaining. A tap on the button
 * calls the listener's onConfirm with this dialog, and the dialog does not close itself, so
 * closing is up to the listener.
 */
package com.sina.book.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.sina.book.R;

public class TopUpWithBuyDialog extends Dialog implements View.OnClickListener{
    private TextView spareText;
    private Button topUpButton;

    private OnDialogConfirmListener listener;

    private View contentView;

    public TopUpWithBuyDialog(Context context) {
        super(context, R.style.dialog);
        initViews(context);
    }

    private void initViews(Context context){
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A tap outside cancels, which reaches the listener given to setCancelCallback.
        setCanceledOnTouchOutside(true);
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_topupwithbuy,null);
        setContentView(contentView);
        spareText = contentView.findViewById(R.id.textview_dialog_spare);
        topUpButton = contentView.findViewById(R.id.button_dialog_topupwithbuy);
        topUpButton.setOnClickListener(this);
    }


    public TopUpWithBuyDialog setSpareText(String text){
        spareText.setText(text);
        return this;
    }

    public TopUpWithBuyDialog setListener(OnDialogConfirmListener listener){
        this.listener = listener;
        return this;
    }

    /**
     * Delegates to setOnCancelListener, replacing any cancel listener set earlier.
     */
    public TopUpWithBuyDialog setCancelCallback(DialogInterface.OnCancelListener listener){
        setOnCancelListener(listener);
        return this;
    }

    @Override
    public void onClick(View v) {
        // Requires setListener beforehand; with no listener this throws a NullPointerException.
        listener.onConfirm(this);
    }
}
