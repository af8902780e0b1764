/*
 * Sends chapter purchase requests for a book with the current session token. Each result is
 * delivered asynchronously through the supplied ApiCallback.
 */
package com.sina.book.engine.model;

import com.sina.book.api.ApiCallback;
import com.sina.book.api.ApiClient;
import com.sina.book.engine.entity.net.ChapterBatchBug;
import com.sina.book.engine.entity.net.adverbdownload.DownloadBuy;
import com.sina.book.utils.user.UserSession;

import java.util.List;

/**
 * 章节批量购买信息
 */
public class ChapterBatchBuyModel {
    /**
     * Queries batch purchase data for one chapter of a book with the session token. step is passed
     * through unchanged.
     */
    public void getChapterBatchBuyData(String bookid,String chapterid,String step, ApiCallback<ChapterBatchBug> callback) {
        ApiClient.getInstance().getService().buyChapterBatch(UserSession.getAccessToken(), bookid,chapterid,step).enqueue(callback);
    }

    /**
     * Buys a caller-formatted id string for download; both ids and step are passed through as
     * given.
     */
    public void getChaptersBuyData(String book_id,String ids,String step, ApiCallback<DownloadBuy> callback) {
        ApiClient.getInstance().getService().buyBatchDownload(UserSession.getAccessToken(), book_id,ids, step).enqueue(callback);
    }

    /**
     * Builds the id string by appending a comma after every id, and always sends step "0".
     * Example: ["11", "12"] becomes "11,12,", and an empty list becomes "".
     */
    public void getChaptersBuyData(String book_id,List<String> ids, ApiCallback<DownloadBuy> callback) {
        StringBuffer idsStr = new StringBuffer();
        for(String id : ids){
            idsStr.append(id).append(",");
        }
        ApiClient.getInstance().getService().buyBatchDownload(UserSession.getAccessToken(), book_id,idsStr.toString(), "0").enqueue(callback);
    }

}
