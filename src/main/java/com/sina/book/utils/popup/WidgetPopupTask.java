/*
 * Uses the same map-driven display as PopupWindowTask, but for a BasePopupWindow and with login
 * binding, as built by PopupQueue.showWidget.
 */
package com.sina.book.utils.popup;

import android.view.View;

import com.sina.book.widget.popup.BasePopupWindow;

import java.util.Map;

/**
 * Supported content type: Map<"view", BasePopupWindow>
 */

public class WidgetPopupTask extends PopupTask<Map<String, Object>> {

    public WidgetPopupTask(Map<String, Object> popupWindow, int priority, boolean requireLogin, String userId) {
        super(popupWindow, priority, requireLogin, userId);
    }

    @Override
    public void show() {
        BasePopupWindow popupWindow = (BasePopupWindow) content.get("view");
        View view = (View) content.get("parent");

        int gravity = (int) content.get("gravity");
        int x = (int) content.get("x");
        int y = (int) content.get("y");

        // If the window is already open, nothing changes and shown stays false, so a later
        // showFirst calls show() on this task again.
        if (!popupWindow.isShowing()) {
            popupWindow.showAtLocation(view, gravity, x, y);
            shown = true;
        }
    }

    @Override
    public void dismiss() {
        BasePopupWindow popupWindow = (BasePopupWindow) content.get("view");
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
}
