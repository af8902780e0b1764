/*
 * Shows the PopupWindow stored under "view", anchored to the "parent" view at "gravity", "x" and
 * "y", as PopupQueue.showPopupWindow packs them.
 */
package com.sina.book.utils.popup;

import android.view.View;
import android.widget.PopupWindow;

import java.util.Map;

/**
 * Supported content type: Map<"view", PopupWindow>
 */

public class PopupWindowTask extends PopupTask<Map<String, Object>> {
    public PopupWindowTask(Map<String, Object> popupWindow, int priority) {
        super(popupWindow, priority);
    }

    @Override
    public void show() {
        PopupWindow popupWindow = (PopupWindow) content.get("view");
        View view = (View) content.get("parent");

        // These casts unbox, so a missing gravity, x or y entry throws NullPointerException.
        int gravity = (int) content.get("gravity");
        int x = (int) content.get("x");
        int y = (int) content.get("y");

        if (!popupWindow.isShowing()) {
            popupWindow.showAtLocation(view, gravity, x, y);
            shown = true;
        }
    }

    @Override
    public void dismiss() {
        PopupWindow popupWindow = (PopupWindow) content.get("view");
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
}
