/*
 * Lets PopupQueue order an Android Dialog. show() opens it only when not already showing and then
 * marks the task shown, and dismiss() cancels a showing dialog.
 */
package com.sina.book.utils.popup;

import android.app.Dialog;

public class DialogPopupTask extends PopupTask<Dialog> {

    public DialogPopupTask(Dialog dialog, int priority) {
        super(dialog, priority);
    }

    public DialogPopupTask(Dialog dialog, int priority, boolean requireLogin, String userId) {
        super(dialog, priority, requireLogin, userId);
    }

    @Override
    public void show() {
        if (!content.isShowing()) {
            content.show();
            shown = true;
        }
    }

    @Override
    public void dismiss() {
        if (content.isShowing()) {
            content.cancel();
        }
    }
}
