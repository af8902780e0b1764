package com.sina.book.api;

import com.sina.book.callback.RequestFailureCallback;
import com.sina.book.engine.entity.net.Common;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * 接口回调：status.code 为 0 时走 success，其余走 other；失败走 onFailure。mustRun 总在最后执行。
 */
public abstract class ApiCallback<T> implements Callback<T> {

    private RequestFailureCallback failureCallback;

    /**
     * null means failures stay silent.
     */
    public void setCallBackFailListener(RequestFailureCallback failureCallback) {
        this.failureCallback = failureCallback;
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        T body = response.body();
        // An HTTP error has no body to read, so it is handled as a failure.
        if (body == null) {
            onFailure(call, new HttpException(response));
            return;
        }
        try {
            if (!(body instanceof Common) || (((Common) body).getStatus() != null
                    && ((Common) body).getStatus().getCode() == 0)) {
                success(call, response);
            } else {
                other(call, response);
            }
        } finally {
            mustRun(call);
        }
    }

    public abstract void success(Call<T> call, Response<T> response);

    /**
     * The server answered with a status code other than 0.
     */
    public void other(Call<T> call, Response<T> response) {
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        if (failureCallback != null) {
            failureCallback.onFailure(call, t);
        }
        mustRun(call);
    }

    /**
     * Runs last after every answer; call may be null when no request was sent.
     */
    public void mustRun(Call<T> call) {
    }
}
