/*
 * Retrofit callback that treats any non-null body as success and turns a missing body, as an HTTP
 * error gives, into an HttpException passed to onFailure. Subclasses must still supply onFailure.
 */
package com.sina.book.api;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * 列表回调：返回体没有 status 包装（如 Call&lt;String&gt;），有内容即成功。
 */
public abstract class ListCallback<T> implements Callback<T> {

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        // Any body counts, even an empty string.
        if (response.body() != null) {
            success(call, response);
        } else {
            onFailure(call, new HttpException(response));
        }
    }

    public abstract void success(Call<T> call, Response<T> response);
}
