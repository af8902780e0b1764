/*
 * Fetches discount information for buying several chapters with the session token, and formats the
 * saved amount for display.
 */
package com.sina.book.engine.model;

import com.sina.book.api.ApiCallback;
import com.sina.book.api.ApiClient;
import com.sina.book.engine.entity.net.ChapterBatchPrebuy;
import com.sina.book.utils.user.UserSession;

import java.util.Collection;

/**
 * 章节批量购买优惠信息
 */
public class ChapterBatchPrebuyModel {
    /**
     * Each id is followed by "_", in the collection's iteration order; for example ["5", "6"] is
     * sent as "5_6_".
     */
    public void getChapterBatchPrebuyData(String bookid,Collection<String> ids, ApiCallback<ChapterBatchPrebuy> callback) {
        StringBuffer idsStr = new StringBuffer();
        for(String id : ids){
         idsStr.append(id).append("_");
        }
        ApiClient.getInstance().getService().prebuyBatchChapters(UserSession.getAccessToken(),bookid,idsStr.toString()).enqueue(callback);
    }

    /**
     * Returns "" when discount_money is "" or "0". Otherwise it returns "节省" + amount + "浪花"; for
     * example "30" gives "节省30浪花".
     */
    public static String getSaveInfo(ChapterBatchPrebuy earlyPurchaseInfo) {
        String saveInfo = "";
        if(!"".equals(earlyPurchaseInfo.getData().getDiscount_money()) && !"0".equals(earlyPurchaseInfo.getData().getDiscount_money())){
            saveInfo = "节省"+earlyPurchaseInfo.getData().getDiscount_money()+"浪花";
        }
        return saveInfo;
    }

}
