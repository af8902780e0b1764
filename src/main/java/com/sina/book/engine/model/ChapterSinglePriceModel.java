package com.sina.book.engine.model;

import com.sina.book.api.ApiCallback;
import com.sina.book.api.ApiClient;
import com.sina.book.callback.RequestFailureCallback;
import com.sina.book.engine.entity.net.ChapterSinglePrice;
import com.sina.book.utils.user.UserSession;

/**
 * Fetches a single chapter's price with the session token and formats a discount rate for display.
 */
public class ChapterSinglePriceModel {
    public void getChapterSinglePriceData(String bookid, String chapterId, ApiCallback<ChapterSinglePrice> callback) {
        ApiClient.getInstance().getService().fetchChapterPrice(bookid, chapterId, "", "", UserSession.getAccessToken()).enqueue(callback);
    }

    /**
     * The failure callback is attached before enqueue so it is in place when the request fails.
     * Both overloads send two empty strings in the middle parameters.
     */
    public void getChapterSinglePriceData(String bookid, String chapterId, ApiCallback<ChapterSinglePrice> callback, RequestFailureCallback failureCallback) {
        callback.setCallBackFailListener(failureCallback);
        ApiClient.getInstance().getService().fetchChapterPrice(bookid, chapterId, "", "", UserSession.getAccessToken()).enqueue(callback);
    }

    /**
     * Null, empty or "10" give ""; any other value is wrapped, so "8" becomes "(8折)".
     */
    public static String getDiscountRate(String discountRate) {
        String rate = "";
        if(discountRate != null && !discountRate.isEmpty() && !discountRate.equals("10")){
            rate = "("+discountRate+"折)";
        }
        return rate;
    }
}
