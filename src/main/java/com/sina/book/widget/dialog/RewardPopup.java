/*
 * Shows the reward amount in a full-screen popup that closes when its layout is tapped. Each
 * instance shows only once, because dismiss drops its window.
 */
package com.sina.book.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sina.book.R;

/**
 * Tells the user the first-recharge reward (vouchers) arrived. A tap anywhere closes it.
 */
public class RewardPopup {

    public PopupWindow popupWindow;

    public RewardPopup(Context context, ViewGroup container, String vAmount) {
        // The context must be an Activity, because it is cast to one to get its inflater.
        LayoutInflater inflater = ((Activity) context).getLayoutInflater();
        View contentView = inflater.inflate(R.layout.popup_reward, container, false);
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        ((TextView) contentView.findViewById(R.id.tv_reward_amount)).setText(vAmount + "阅读券");
        contentView.findViewById(R.id.layout).setOnClickListener(v -> dismiss());
    }

    public void show(View parentView, int location, int x, int y) {
        popupWindow.showAtLocation(parentView, location, x, y);
    }

    public void dismiss() {
        // A second dismiss finds null and does nothing. To show the popup again, create a new
        // RewardPopup.
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }
}
