/*
 * Checks a book by id on the server; the failure listener is set on the callback before the
 * request is sent.
 */
package com.sina.book.engine.model;

import com.sina.book.api.ApiCallback;
import com.sina.book.api.ApiClient;
import com.sina.book.callback.RequestFailureCallback;
import com.sina.book.engine.entity.net.CheckBook;

public class CheckBookModel {

    public void getCheckBookDate(String bookId, ApiCallback<CheckBook> callback, RequestFailureCallback failureCallback) {
        callback.setCallBackFailListener(failureCallback);

        ApiClient.getInstance().getService().checkBook(bookId).enqueue(callback);
    }
}
