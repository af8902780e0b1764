/*
 * Callback for three outcomes: typed data, an error message with code, or empty.
 */
package com.sina.book.callback;

public interface DataCallback<T> {
    void onSuccess(T data);

    void onError(String errorMsg, String errorCode);

    void onEmpty();
}
