/*
 * Checks per-book access limits. getBookLimit sends the session token and book id to
 * checkBookUserLimit with the caller's callback. The two static checks read the returned data:
 * each returns true only when the book and user limit-free fields are "2" and the month-pack field
 * is "1". canBuyChapters also requires a paytype other than "2", and a null data bean gives false
 * in both.
 */
package com.sina.book.engine.model;

import com.sina.book.api.ApiCallback;
import com.sina.book.api.ApiClient;
import com.sina.book.engine.entity.net.CheckUserBookLimit;
import com.sina.book.utils.user.UserSession;

public class BookLimitModel {
    
    /**
     * 分集收费图书校验接口
     */
    public static void getBookLimit(String bookid, ApiCallback<CheckUserBookLimit> callback) {
        ApiClient
                .getInstance()
                .getService()
                .checkBookUserLimit(UserSession.getAccessToken(), bookid)
                .enqueue(callback);
    }

    /**
     * 判断是否可以进入下载界面
     */
    public static boolean canIntoDownload(CheckUserBookLimit.DataBean dataBean) {
        boolean isCanIntoDownload = false;
        if (dataBean != null) {
            // Example: book "2", user "2" and month pack "1" give true; changing any one of them,
            // such as month pack "0", gives false.
            if ("2".equals(dataBean.getIs_book_limit_free()) && "2".equals(dataBean.getIs_user_limit_free()) && "1".equals(dataBean.getIs_user_month_pack())) {
                isCanIntoDownload = true;
            }else {
                isCanIntoDownload = false;
            }
        }
        return isCanIntoDownload;
    }

    /**
     * 判断是否可以跳转购买对话框
     */
    public static boolean canBuyChapters(CheckUserBookLimit.DataBean dataBean) {
        boolean isBuyChapters = false;
        if (dataBean != null  ) {
            // Same test as canIntoDownload, with a paytype of "2" also ruling it out; a null
            // paytype counts as not "2".
            if (!"2".equals(dataBean.getPaytype()) && "2".equals(dataBean.getIs_book_limit_free()) && "2".equals(dataBean.getIs_user_limit_free()) && "1".equals(dataBean.getIs_user_month_pack())) {
                isBuyChapters = true;
            }else {
                isBuyChapters = false;
            }
        }
        return isBuyChapters;
    }
}
