/*
 * Failure hook for Retrofit calls, receiving the failed Call and its Throwable.
 */
package com.sina.book.callback;

import retrofit2.Call;

public interface RequestFailureCallback {
    void onFailure(Call call, Throwable t);
}
