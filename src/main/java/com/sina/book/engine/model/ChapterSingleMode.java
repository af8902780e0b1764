/*
 * Requests one chapter's status for a book, passing the ids before the session token. The response
 * goes asynchronously to the given callback.
 */
package com.sina.book.engine.model;

import com.sina.book.api.ApiCallback;
import com.sina.book.api.ApiClient;
import com.sina.book.engine.entity.net.ChapterSingle;
import com.sina.book.utils.user.UserSession;

/**
 * 获取章节状态
 */
public class ChapterSingleMode {
    public void getChapterSingleDate(String bookid, String chapterId, ApiCallback<ChapterSingle> callback) {
        ApiClient.getInstance().getService().fetchChapter(bookid, chapterId, UserSession.getAccessToken()).enqueue(callback);
    }

}
