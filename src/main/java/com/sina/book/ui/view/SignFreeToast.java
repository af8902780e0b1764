/*
 * Shows a short toast with the toast_sign_free layout, anchored to the top of the screen, pushed
 * left by a third of the display width and placed at one of two fixed heights. Each show method
 * inflates a fresh view first, so showAtTop and showAtLower can be called again on the same
 * instance. dismiss simply cancels the toast.
 */
package com.sina.book.ui.view;

import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.sina.book.R;
import com.sina.book.utils.common.ScreenUtils;
import com.sina.book.utils.statusbar.StatusBarHelper;

public class SignFreeToast extends Toast {
    private Context context;

    public SignFreeToast(Context context) {
        super(context);
        this.context = context;
    }

    public void dismiss() {
        cancel();
    }

    private void inflateView() {
        try {
            LayoutInflater inflate = (LayoutInflater)
                    context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // When inflation throws, the error is only printed and setView is skipped, so the show
            // methods go on to configure and show the toast anyway.
            View v = inflate.inflate(R.layout.toast_sign_free, null);
            this.setView(v);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * gravity 有效，坐标
     * 横向为负-大 靠左
     */
    public void showAtTop() {
        inflateView();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        // On API 23 and later the status bar height is subtracted from the dp offset, and older
        // versions use the raw offset; on a 1080 px wide display the x offset is -360.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            this.setGravity(Gravity.TOP, -width / 3, ScreenUtils.dpToPx(160f) - StatusBarHelper.getStatusBarHeight(context));
        } else {
            this.setGravity(Gravity.TOP, -width / 3, ScreenUtils.dpToPx(160f));
        }
        setDuration(Toast.LENGTH_SHORT);
        show();
    }

    public void showAtLower() {
        inflateView();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            this.setGravity(Gravity.TOP, -width / 3, ScreenUtils.dpToPx(216f) - StatusBarHelper.getStatusBarHeight(context));
        } else {
            this.setGravity(Gravity.TOP, -width / 3, ScreenUtils.dpToPx(216f));
        }
        setDuration(Toast.LENGTH_SHORT);
        show();
    }
}
