/*
 * Progress callback with integer progress updates, a success flag and a finish signal.
 */
package com.sina.book.callback;

public interface ProgressListener {
    void onFinished();

    void onSuccess(boolean isSuccess);

    void onProgress(int progress);
}
