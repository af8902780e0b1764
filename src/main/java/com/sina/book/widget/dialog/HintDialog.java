package com.sina.book.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.sina.book.R;

/**
 * Tells the user there is no online book read lately to share; one button closes it.
 */
public class HintDialog extends Dialog {

    public HintDialog(Context context) {
        super(context, R.style.dialog);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(true);
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_hint, null);
        setContentView(contentView);
        ((TextView) contentView.findViewById(R.id.tv_content)).setText("最近没有阅读过书城的书，先去书城读一本吧");
        contentView.findViewById(R.id.tv_confirm).setOnClickListener(v -> dismiss());
    }
}
