/*
 * Wraps one Retrofit call; enqueue starts it asynchronously and passes its response or failure to
 * the ApiCallback.
 */
package com.sina.book.net.cache;

import com.sina.book.api.ApiCallback;

import retrofit2.Call;

/**
 * BookApi 的异步请求：包装一次 Retrofit 调用，回调在主线程执行。
 */
public class AsyncCall<T> {

    private final Call<T> call;

    public AsyncCall(Call<T> call) {
        this.call = call;
    }

    public void enqueue(ApiCallback<T> callback) {
        call.enqueue(callback);
    }
}
