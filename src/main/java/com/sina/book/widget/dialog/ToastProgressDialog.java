/*
 * Centred message dialog that closes itself two seconds after the last showMessage call. Each call
 * replaces the text, drops any close still pending from an earlier call and schedules a new one.
 * Example: calls at 0 s and 1.5 s close it at 3.5 s.
 */
package com.sina.book.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.widget.TextView;

import com.sina.book.R;

/**
 * @ClassName: ToastProgressDialog
 * @Description: 居中提示，两秒后自动关闭
 */
public class ToastProgressDialog extends Dialog {

    private Context context;

    private TextView messageText;
    /**
     * Handler() binds to the constructing thread's Looper, so the delayed dismiss runs on that
     * thread.
     */
    private final Handler handler = new Handler();

    public ToastProgressDialog(Context context) {
        super(context, R.style.ProgressDialog);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;

        setContentView(R.layout.center_dialog);

        messageText = (TextView) findViewById(R.id.progress_msg);

    }

    /**
     * 展示text
     */
    public void showMessage(String message) {
        messageText.setText(message);
        if (null != handler) {
            // A null token removes every pending callback on this handler, which is what restarts
            // the two-second countdown.
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(new Runnable() {
                public void run() {
                    dismiss();
                }
            }, 2000);
        }
        show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
