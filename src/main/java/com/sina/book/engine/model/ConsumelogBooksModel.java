/*
 * Loads consumption-log pages with the session token, optionally attaching a failure listener
 * first. toGroup then marks year boundaries in a loaded list. page and perPage are passed to the
 * server unchanged.
 */
package com.sina.book.engine.model;

import com.sina.book.api.ApiCallback;
import com.sina.book.api.ApiClient;
import com.sina.book.callback.RequestFailureCallback;
import com.sina.book.engine.entity.user.ConsumelogBooks;
import com.sina.book.utils.user.UserSession;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取消费记录数据
 */
public class ConsumelogBooksModel {

    public void getConsumelogBooksData( int page, int perPage, ApiCallback<ConsumelogBooks> callback) {
        ApiClient.getInstance().getService().fetchConsumeBookLog(UserSession.getAccessToken(),  page, perPage).enqueue(callback);
    }

    public void getConsumelogBooksData( int page, int perPage, ApiCallback<ConsumelogBooks> callback, RequestFailureCallback failureCallback) {
        callback.setCallBackFailListener(failureCallback);
        ApiClient.getInstance().getService().fetchConsumeBookLog(UserSession.getAccessToken(), page, perPage).enqueue(callback);
    }

    /**
     * 把ConsumelogBooks数据按年分组
     */
    public void toGroup(List<ConsumelogBooks.ConsumelogBean.DataBean> datas) {
        // Marks in place the first record of each year, taken from the first four characters of
        // time, with type 0 and later records of a seen year with type 1. Example: "2021-05",
        // "2021-03", "2020-12" give 0, 1, 0. Every time must have at least four characters.
        List<String> list = new ArrayList<>();
        for (int i = 0; i < datas.size(); i++) {
            if (list.contains(datas.get(i).getTime().substring(0, 4))) {
                datas.get(i).settype(1);

            } else {
                list.add(datas.get(i).getTime().substring(0, 4));
                datas.get(i).settype(0);
            }
        }
    }
}
