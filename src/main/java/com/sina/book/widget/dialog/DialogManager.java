/*
 * Static factory and holder for the app's dialogs. Most create methods return a new, unshown
 * instance of the dialog type they return, and the caller configures and shows it. The loading
 * dialog works differently: showDialog builds and shows it and keeps it in a static field,
 * updateDialogMessage changes its text, and dismissDialog closes it. All of these go through that
 * one static field, so calls are expected on a single thread.
 */
package com.sina.book.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;

/**
 * Description: 所有对话框性质视图的管理类
 */
public class DialogManager {

    /**
     * At most one loading dialog is tracked at a time. showDialog replaces it, and dismissDialog
     * or the dialog closing in any other way clears it.
     */
    private static LoadingDialog dialog;

    /**
     * Each create method only constructs the dialog it returns. The method name does not always
     * match that type, so rely on the return type.
     */
    public static LoginDialog createLoginDialog(Context context) {
        return new LoginDialog(context);
    }

    public static LogoutDialog createLogoutDialog(Context context) {
        return new LogoutDialog(context);
    }

    public static TopUpWithBuyDialog createAlertDialog(Context context) {
        return new TopUpWithBuyDialog(context);
    }

    public static UpdateAppDialog createPickerDialog(Context context) {
        return new UpdateAppDialog(context);
    }

    public static UpdateAppNewDialog createListDialog(Context context) {
        return new UpdateAppNewDialog(context);
    }

    /**
     * The cancel listener is attached unchanged. The dismiss listener is wrapped, so the caller's
     * callback still runs after the static reference has been cleared.
     */
    public static void showDialog(Context context, String message, boolean cancelable,
                                  boolean canceledOnTouchOutside,
                                  DialogInterface.OnCancelListener listener,
                                  final DialogInterface.OnDismissListener dismiss) {
        // Closes and forgets any loading dialog already showing before a new one is built.
        dismissDialog();
        // The final local lets the dismiss callback compare against the instance it belongs to,
        // not whatever the static field holds later.
        final LoadingDialog shown = new LoadingDialog(context);
        dialog = shown;
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.setOnCancelListener(listener);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                // Clears the field only if it still points at this instance. Example: show A, then
                // show B. dismissDialog closes A and B is stored. When A's dismiss callback then
                // runs, the field equals B, not A, so B stays tracked.
                if (dialog == shown) {
                    dialog = null;
                }
                if (dismiss != null) {
                    dismiss.onDismiss(d);
                }
            }
        });
        // Called last, after cancelable flags and listeners are in place, so none of them are
        // missing once the message is shown.
        dialog.showMessage(message);
    }

    /**
     * A no-op when nothing is tracked. Setting null here as well as in the dismiss callback means
     * the field is empty as soon as this returns.
     */
    public static void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * Silently does nothing if no loading dialog is currently tracked.
     */
    public static void updateDialogMessage(String message) {
        if (dialog != null) {
            dialog.updateMessage(message);
        }
    }

    public static TextDialog createTextDialog(Context context, String str) {
        return new TextDialog(context, str);
    }

    public static HintDialog createHintDialog(Context context) {
        return new HintDialog(context);
    }
}
