/*
 * Keeps at most one GiftPopup in a static field and shows or hides it at the bottom of a parent
 * view. A show request reuses the existing popup or creates one, passes the book and tab, attaches
 * the listener and displays it. A hide request dismisses the popup and clears the field. The
 * created popup swaps the decor view's foreground drawable while shown and restores a transparent
 * one when dismissed.
 */
package com.sina.book.widget.gift.popup;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.sina.book.R;

public class GiftPopupManager {

    /**
     * Cleared both by a hide request and by the popup's own onDismissed, so a dismiss from
     * elsewhere also makes the next show build a fresh popup.
     */
    static GiftPopup popup;

    public static void show(Activity activity, SendResultListener listener, ViewGroup parent, boolean show, String bookid, int tabindex) {
        if (popup != null) {
            if (show) {
                //显示popup
                popup.show(bookid, tabindex);
                popup.setListener(listener);
                popup.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
            } else {
                //隐藏pop
                popup.dismiss();
                popup = null;
            }
        } else {
            if (show) {
                //创建popup并显示
                createPopup(activity, parent);
                popup.show(bookid, tabindex);
                popup.setListener(listener);
                popup.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
            }
        }
    }

    private static void createPopup(Activity activity, ViewGroup parent) {
        popup = new GiftPopup(activity, parent) {
            @Override
            protected void onShown() {
                super.onShown();
                ((FrameLayout) activity.getWindow().getDecorView()).setForeground(ContextCompat.getDrawable(context, R.drawable.drawable_color_aa000000));
            }

            @Override
            protected void onDismissed() {
                super.onDismissed();
                GiftPopupManager.popup = null;
                ((FrameLayout) activity.getWindow().getDecorView()).setForeground(ContextCompat.getDrawable(context, R.drawable.drawable_transparent));
            }
        };
    }

}
