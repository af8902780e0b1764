/*
 * Imports a book share from the system clipboard: importClipboardBook reads the first clip item as
 * JSON into a WapBook and, by its type, either fetches the shared book or records who shared it.
 * Both branches first fetch the server time and act only when the share's timestamp is less than
 * two hours old, so the check uses the server clock rather than the device clock. Results go to
 * PrefsManager keys instead of being returned. Every failure, whether bad JSON, a missing field or
 * a network error, is silently dropped.
 */
package com.sina.book.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.sina.book.api.ApiCallback;
import com.sina.book.api.ApiClient;
import com.sina.book.base.BaseApp;
import com.sina.book.engine.ModelFactory;
import com.sina.book.engine.entity.WeeklyReadTime.ServerTime;
import com.sina.book.engine.entity.custom.WapBook;
import com.sina.book.engine.entity.net.BookInfo;
import com.sina.book.utils.common.Logger;
import com.sina.book.utils.user.UserSession;

import retrofit2.Call;
import retrofit2.Response;

public class ClipboardImporter {
    /**
     * Reading and parsing run on the calling thread; only the follow-up requests are enqueued
     * asynchronously.
     */
    public static void importClipboardBook() {
        Logger.error(Logger.getCallerInfo());
        ClipboardManager cm = (ClipboardManager) BaseApp.instance.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData cd = cm.getPrimaryClip();
        // With no clip or an empty clip nothing is parsed, but the clipboard is still overwritten
        // below.
        if (cd != null && cd.getItemCount() > 0) {
            Logger.error(Logger.getCallerInfo());
            try {
                Logger.error(Logger.getCallerInfo());
                ClipData.Item item = cd.getItemAt(0);
                Logger.error(Logger.getCallerInfo());
                // getText() may be null for a non-text clip; that exception, like a Gson parse
                // error or a null type in the switch, lands in the catch below and skips the
                // import.
                String strWapBook = item.getText().toString();
                Logger.error(Logger.getCallerInfo());
                WapBook wapBook = ApiClient.getGson().fromJson(strWapBook, WapBook.class);
                Logger.error(Logger.getCallerInfo());

                // Types other than "0" and "1" match no case and are ignored.
                switch (wapBook.getType()) {
                    case "0"://加载分享
                        loadWapBook(wapBook);
                        break;
                    case "1"://申请分享
                        applyShareUser(wapBook);
                        break;
                }
            } catch (Exception e) {
                //json有误就不导入
            }
        }
        // Runs whether or not the clip parsed, replacing it with a new plain-text clip so the same
        // content is not imported again by a later call.
        cm.setPrimaryClip(ClipData.newPlainText(null, ""));
    }

    /**
     * 保存wapBook的分享者信息
     */
    private static void applyShareUser(WapBook wapBook) {
        // Fetches the server time with the current access token; the share is judged against that
        // time in seconds.
        ApiClient.getInstance()
                .getService()
                .fetchServerTime(UserSession.getAccessToken())
                .enqueue(new ApiCallback<ServerTime>() {
                    @Override
                    public void success(Call<ServerTime> call, Response<ServerTime> response) {
                        try {
                            // A null body or data, or a non-numeric server_time, throws here and
                            // is swallowed, so nothing is saved.
                            Long servertime = Long.valueOf(response.body().getData().getServer_time());
                            // getTime() is treated as milliseconds: a share time of 3600000
                            // becomes 3600, so a server time of 10000 differs by 6400 seconds,
                            // under the 7200 limit, and the sharer is stored, while a server time
                            // of 11000 differs by 7400 and nothing is stored.
                            Long wapbookTime = wapBook.getTime() / 1000;
                            if (servertime - wapbookTime < 2 * 3600) {
                                //两小时之内有效
                                PrefsManager.getInstance().putString("share_otheruser_name", wapBook.getSharename());
                                PrefsManager.getInstance().putString("share_otheruser_code", wapBook.getSharecode());
                            }
                        } catch (Exception e) {

                        }
                    }

                    // On a network failure the sharer is simply not recorded.
                    @Override
                    public void onFailure(Call<ServerTime> call, Throwable t) {

                    }
                });
    }

    /**
     * 加载wapBook的书籍信息
     */
    private static void loadWapBook(WapBook wapBook) {
        // Same two-hour check as applyShareUser, but a passing share triggers a second request for
        // the book's info by bid and cid.
        ApiClient.getInstance()
                .getService()
                .fetchServerTime(UserSession.getAccessToken())
                .enqueue(new ApiCallback<ServerTime>() {
                    @Override
                    public void success(Call<ServerTime> call, Response<ServerTime> response) {
                        try {
                            Long servertime = Long.valueOf(response.body().getData().getServer_time());
                            Long wapbookTime = wapBook.getTime() / 1000;
                            if (servertime - wapbookTime < 2 * 3600) {
                                //两小时之内有效
                                ModelFactory.getBookInfoModel().getBookInfo(wapBook.getBid(), wapBook.getCid(), new ApiCallback<BookInfo>() {
                                    @Override
                                    public void success(Call<BookInfo> call, Response<BookInfo> response) {
                                        // Stores the whole BookInfo response body as JSON; the key
                                        // is overwritten, so only the latest accepted share
                                        // remains.
                                        PrefsManager.getInstance().putString("from_wap_book", ApiClient.getGson().toJson(response.body()));
                                    }

                                    @Override
                                    public void onFailure(Call<BookInfo> call, Throwable t) {

                                    }
                                });
                            }
                        } catch (Exception e) {

                        }
                    }

                    @Override
                    public void onFailure(Call<ServerTime> call, Throwable t) {

                    }
                });
    }
}
