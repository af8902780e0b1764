/*
 * Callback with one no-argument method signalling that work is done.
 */
package com.sina.book.callback;

public interface SimpleCallback {
    void onDone();
}
