/*
 * Shows a full-screen popup with a title and an explanation, closed by a tap on its root layout.
 * The content is inflated against the caller's container without being attached, and show places
 * it using PopupWindow.showAtLocation. dismiss releases the PopupWindow, so each instance can be
 * shown for only one session.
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
 * description: 任务说明
 */
public class TaskExplainPopup {

    public PopupWindow popupWindow;

    public TaskExplainPopup(Context context,
                            ViewGroup container,
                            String title, String explain) {
        initPopup(context, container, title,explain);
    }

    private void initPopup(Context context, ViewGroup container, String title, String explain) {
        // The context must be an Activity; any other Context fails this cast.
        LayoutInflater inflater = ((Activity) context).getLayoutInflater();
        // Inflating with the container but attach set to false gives the view that parent's layout
        // params without adding it to the container.
        View contentView = inflater.inflate(R.layout.test_task_dialog_explain, container, false);
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        TextView titleTextView= (TextView) contentView.findViewById(R.id.tv_title);
        TextView explainTextView= (TextView) contentView.findViewById(R.id.tv_explain);
        titleTextView.setText(title);
        explainTextView.setText(explain);
        ViewGroup layout = (ViewGroup) contentView.findViewById(R.id.layout);
        // Calls this class's dismiss, which also clears the field.
        layout.setOnClickListener(v-> dismiss());
    }

    public void show(View parentView, int location, int x, int y) {
        popupWindow.showAtLocation(parentView, location, x, y);
    }

    /**
     * The null check makes repeat calls harmless. After the first call popupWindow is null, so
     * show cannot be used again.
     */
    public void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }
}
