/*
 * Listener for loading changes, retry requests, and show or hide events.
 */
package com.sina.book.callback;

public interface StateListener {
    void onLoadingChanged(boolean isLoading);

    void onRetry();

    void onShow();

    void onHide();
}
