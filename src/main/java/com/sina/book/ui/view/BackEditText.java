/*
 * An EditText that reports the Back key to a registered listener before the input method gets to
 * use it. A caller sets the listener with setBackListener. onKeyPreIme then passes this view to it
 * each time Back is released, and lets the event carry on.
 */
package com.sina.book.ui.view;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.TextView;

/**
 * 返回键监听EditText
 *
 */
public class BackEditText extends AppCompatEditText {

    private BackListener backListener;

    public BackEditText(Context context) {
        super(context);
    }

    public BackEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BackEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 返回键监听回调
     *
     * @param listener 回调
     */
    public void setBackListener(BackListener listener) {
        backListener = listener;
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Only the up event is handled, so the listener fires once per press.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            if (null != backListener) {
                this.backListener.onBack(this);
            }
        }
        // Returning false leaves the event unconsumed, so the input method and the view still
        // handle Back as they normally would.
        return false;
    }

    /**
     * 返回键回调接口
     *
     */
    public interface BackListener {
        void onBack(TextView editText);
    }
}
