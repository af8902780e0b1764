/*
 * Reports a chapter error or an update request for a book and chapter, together with the current
 * access token.
 */
package com.sina.book.engine.model;

import com.sina.book.api.ApiCallback;
import com.sina.book.api.ApiClient;
import com.sina.book.engine.entity.net.Common;
import com.sina.book.utils.user.UserSession;

/**
 * 章节报错与催更
 */
public class UserNoticeModel {

    /**
     * @param tags 选中的错误类型
     * @param text 说明文字
     */
    public void userNoticeData(String bid, String cid, StringBuilder tags, String text, ApiCallback<Common> callback) {
        // tags and text are passed as given; the reply goes to callback.
        ApiClient.getInstance().getService().reportChapterError(UserSession.getAccessToken(), bid, cid, tags, text).enqueue(callback);
    }
}
