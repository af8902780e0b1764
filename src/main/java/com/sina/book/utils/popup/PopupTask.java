/*
 * Base for a queued popup: it holds the content and a priority that orders tasks in PopupQueue. It
 * also holds a shown flag that subclasses set in show(), and an optional binding to a user id.
 */
package com.sina.book.utils.popup;

public abstract class PopupTask<T> implements Comparable {
    T content;
    public int priority;

    public boolean shown = false;
    private boolean requireLogin;
    private String userId;

    public PopupTask(T content, int priority) {
        this.content = content;
        this.priority = priority;
        requireLogin = false;
        userId = "";
    }

    public PopupTask(T content, int priority, boolean requireLogin, String userId) {
        this.content = content;
        this.priority = priority;
        this.requireLogin = requireLogin;
        this.userId = userId;
    }

    public abstract void show();

    public abstract void dismiss();

    public boolean isRequireLogin() {
        return requireLogin;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isShown() {
        return shown;
    }

    /**
     * Lower priority values sort first, so 2 comes before 5. Equal priorities compare as 0, and a
     * non-PopupTask argument throws ClassCastException.
     */
    @Override
    public int compareTo(Object o) {
        PopupTask task = (PopupTask) o;
        return task.priority == priority ? 0 : (task.priority > priority ? -1 : 1);
    }
}
