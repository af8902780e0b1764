/*
 * Shows short toasts through one shared Toast that is created on first use with the application
 * context and then reused, so each call replaces the text of the current toast instead of queuing
 * a new one. Every path that touches the shared field runs on the main thread. The Activity
 * variants move there with runOnUiThread, while the String-only variants drop the toast and log
 * the caller when called from another thread.
 */
package com.sina.book.widget.hint;

import android.app.Activity;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

import com.sina.book.base.BaseApp;
import com.sina.book.utils.common.Logger;

public class ToastUtil {
	
	/**
	 * Only read or written on the main thread. Gravity and offsets are set again on every show
	 * because the reused instance keeps the last values.
	 */
	private static Toast toast;

	public static void showToast(Activity ctx, final String text) {
		// Default placement is bottom, horizontally centered, raised 128 pixels.
		showToastAt(ctx, text, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL
				, 0, 128);
	}

    public static void showToastAt(final Activity ctx, final String text, final int gravity, final int offsetX, final int offsetY) {
	    if (Looper.myLooper() == Looper.getMainLooper()) {
            if (toast == null) {
                toast = Toast.makeText(BaseApp.context, text, Toast.LENGTH_SHORT);
            } else {
                toast.setText(text);
            }
            toast.setGravity(gravity, offsetX, offsetY);
            toast.show();
        } else {
            // Runs the same steps as the main-thread branch, deferred to the activity's UI thread.
            ctx.runOnUiThread(()-> {
                if (toast == null) {
                    toast = Toast.makeText(BaseApp.context, text, Toast.LENGTH_SHORT);
                } else {
                    toast.setText(text);
                }
                toast.setGravity(gravity, offsetX, offsetY);
                toast.show();
            });
        }
    }

    public static void showToastWithOffset(final Activity ctx, final String text, final int offsetY) {
        showToastAt(ctx, text, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL
                , 0, offsetY);
    }

	public static void showToast(final String text) {
		showToastAt(text,  Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL
				, 0, 128);
	}

    public static void showToastAt(final String text, final int gravity, final int offsetX, final int offsetY) {
	    if (Looper.myLooper() == Looper.getMainLooper()) {
            if (toast == null) {
                toast = Toast.makeText(BaseApp.context, text, Toast.LENGTH_SHORT);
            } else {
                toast.setText(text);
            }
            toast.setGravity(gravity, offsetX, offsetY);
            toast.show();
        } else {
            // 非主线程不弹出吐司，只记录调用位置
            Logger.info("Toast", Logger.getCallerInfo() + "子线程调用了吐司，请检查！！！！！！");
        }
    }
}
