/*
 * Single-method callback that reports a yes-or-no outcome to its caller.
 */
package com.sina.book.callback;

public interface BooleanCallback {
    void onResult(boolean judge);
}
