/*
 * Keeps pending popups in one static set ordered by priority and shows only its head. Callers
 * enqueue tasks, directly or through showPopupWindow and showWidget, then call showFirst.
 * dismissShown removes the visible task and calls showFirst so the next head appears. Login-bound
 * tasks are dropped, or dismissed if already visible, once the login state or access token no
 * longer matches. The enabled flag pauses display without losing entries, and reset empties the
 * set and re-enables it.
 */
package com.sina.book.utils.popup;

import android.view.View;
import android.widget.PopupWindow;

import com.sina.book.base.BaseApp;
import com.sina.book.utils.common.Logger;
import com.sina.book.utils.user.UserSession;
import com.sina.book.widget.popup.BasePopupWindow;
import com.sina.read.logreport.LogReporter;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeSet;

public class PopupQueue {
    public static boolean enabled = true;
    /**
     * Ordered by PopupTask.compareTo, so first() has the lowest priority number; a task whose
     * priority equals a queued one is not added.
     */
    private static TreeSet<PopupTask> queue = new TreeSet<>();

    public static void reset() {
        queue.clear();
        enabled = true;
    }

    public static void enqueue(PopupTask task) {
        queue.add(task);
    }

    public static void showFirst() {
        Logger.error(Logger.getCallerInfo() + queue.size());
        if (!enabled)
            return;

        if (queue.size() > 0) {
            if (!queue.first().isShown()) {
                PopupTask first = queue.first();

                // A login-bound task is skipped when nobody is logged in or the current token
                // differs from the userId it was created with. The recursion continues until a
                // task shows or the set is empty.
                if (first.isRequireLogin() && (!BaseApp.checkLoginState(false) || !UserSession.getAccessToken().equals(first.getUserId()))) {
                    //当前用户登录状态变化时则移除该task，递归显示下一个
                    queue.remove(first);
                    showFirst();
                } else {
                    // If show() throws, the failure is logged, the task is removed and the next
                    // head is tried.
                    try {
                        first.show();
                    } catch (Exception e) {
                        LogReporter.getInstance().logEvent("JumpViewUtils", " jumpView调show()方法时Activity已销毁");
                        queue.remove(first);
                        showFirst();
                    }

                }

            } else {
                PopupTask first = queue.first();
                // A visible head whose user no longer matches is dismissed but stays in the set,
                // still marked shown.
                if (first.isRequireLogin() && (!BaseApp.checkLoginState(false) || !UserSession.getAccessToken().equals(first.getUserId()))) {
                    Logger.error(Logger.getCallerInfo());
                    first.dismiss();
                }
            }
        }
    }

    public static void dismissShown() {
        Iterator<PopupTask> iterator = queue.iterator();
        while (iterator.hasNext()) {
            PopupTask next = iterator.next();
            // Only the first shown task in priority order is handled, and the loop breaks right
            // after the set is modified, before the iterator is used again.
            if (next.isShown()) {
                next.dismiss();
                queue.remove(next);
                showFirst();
                break;
            }
        }

    }

    /**
     * Only enqueues; the window appears on a later showFirst call, built from the map keys
     * PopupWindowTask reads.
     */
    public static void showPopupWindow(PopupWindow window, View parent, int gravity,
                                       int x, int y, int priority) {
        Map<String, Object> content = new HashMap<>();
        content.put("view", window);
        content.put("parent", parent);
        content.put("gravity", gravity);
        content.put("x", x);
        content.put("y", y);
        PopupTask task = new PopupWindowTask(content, priority);
        enqueue(task);
    }


    public static void showWidget(BasePopupWindow popupWindow, View parent, int gravity,
                                  int x, int y, int priority) {
        Map<String, Object> content = new HashMap<>();
        content.put("view", popupWindow);
        content.put("parent", parent);
        content.put("gravity", gravity);
        content.put("x", x);
        content.put("y", y);
        // Binds the widget to the current access token, so showFirst drops it if the user logs out
        // or changes before it is shown.
        PopupTask task = new WidgetPopupTask(content, priority, true, UserSession.getAccessToken());
        enqueue(task);
    }


    public static void dismissAll() {
        dismissShown();
    }
}
