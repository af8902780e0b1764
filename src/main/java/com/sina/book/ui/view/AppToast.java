/*
 * Builds toasts from a custom layout holding one text view, places them at the bottom centre 70 px
 * above the edge, and shows them without letting platform exceptions escape. makeToast inflates
 * and configures the view and returns null on any failure, and each public helper checks for null
 * before setting a duration and calling show(). The three login helpers post their work to the UI
 * thread of the Activity passed in, while showToast runs on the caller's thread. All four helpers
 * build the toast from BaseApp.context rather than from any argument.
 */
package com.sina.book.ui.view;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.sina.book.R;
import com.sina.book.base.BaseApp;

public class AppToast extends Toast {

    public AppToast(Context context) {
        super(context);
    }

    @Override
    public void cancel() {
        // Any exception from the platform cancel or show is swallowed, so callers need no try
        // block around either.
        try {
            super.cancel();
        } catch (Exception e) {
        }
    }

    @Override
    public void show() {
        try {
            super.show();
        } catch (Exception e) {
        }
    }

    /**
     * Returns null rather than a half-built toast when inflation, the view lookup or configuration
     * throws, for example when the layout has no tv_toast.
     */
    private static AppToast makeToast(Context context, CharSequence msg) {
        AppToast res = null;
        try {
            res = new AppToast(context);
            LayoutInflater inflate = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View v = inflate.inflate(R.layout.toast_layout, null);
            TextView tv = (TextView) v.findViewById(R.id.tv_toast);
            tv.setText(msg);
            res.setView(v);
            res.setGravity(Gravity.CENTER | Gravity.BOTTOM, 0, 70);
        } catch (Exception e) {
            e.printStackTrace();
            res = null;
        }
        return res;
    }

    public static void showToast(CharSequence text, int duration) {
        AppToast toast = makeToast(BaseApp.context, text);
        if (toast != null) {
            // Only Toast.LENGTH_LONG (1) selects the long duration; any other value gives the short one.
            if (duration == Toast.LENGTH_LONG) {
                toast.setDuration(Toast.LENGTH_LONG);
            } else {
                toast.setDuration(Toast.LENGTH_SHORT);
            }
            toast.show();
        }
    }

    public static void showLoggedIn(Context context) {
        // The cast requires an Activity; any other Context throws ClassCastException here, before
        // anything is posted.
        Activity activity = (Activity) context;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AppToast toast = makeToast(BaseApp.context, "已登录");
                if (toast != null) {
                    toast.setDuration(Toast.LENGTH_SHORT);
                    toast.show();
                }
            }
        });

    }

    public static void showLogoutCancelled(Context context) {
        Activity activity = (Activity) context;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AppToast toast = makeToast(BaseApp.context, "登录取消");
                if (toast != null) {
                    toast.setDuration(Toast.LENGTH_SHORT);
                    toast.show();
                }
            }
        });
    }

    public static void showLoginFailed(Context context) {
        Activity activity = (Activity) context;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AppToast toast = makeToast(BaseApp.context, "登录失败，请重新尝试");
                if (toast != null) {
                    toast.setDuration(Toast.LENGTH_SHORT);
                    toast.show();
                }
            }
        });
    }
}
