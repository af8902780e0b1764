/*
 * Reopens the reader at the book stored under read_last_tag. Without a valid record, it opens a
 * pending DSIntent_url page and then clears that URL, so the page opens only once.
 */
package com.sina.book.utils;

import android.content.Context;

import com.sina.book.ui.activity.bookstore.H5SecondaryActivity;
import com.sina.book.ui.activity.read.ReadActivity;

public class LastReadLauncher {

    /**
     * 返回阅读中断页，没有阅读记录时打开DSIntent url页面
     */
    public static void openLastPage(Context context) {

        if (!hasLastReadRecord()) {
            String dsIntentUrl = PrefsManager.getInstance().getString("DSIntent_url", "");
            if (dsIntentUrl != null && !dsIntentUrl.isEmpty()) {
                H5SecondaryActivity.start(context, dsIntentUrl);
                PrefsManager.getInstance().putString("DSIntent_url", "");
            }
        } else {
            String tag = PrefsManager.getInstance().getString("read_last_tag", "");
            // The record holds four fields joined by ",#,": book id, book name, author name and a
            // flag where "1" means true. hasLastReadRecord has already checked that there are
            // exactly four parts, so indexes 0 to 3 exist.
            String[] tagArr = tag.split(",#,");

            String bookId = tagArr[0];
            String bookName = tagArr[1];
            String authorName = tagArr[2];
            boolean isbg = tagArr[3].equals("1");

            ReadActivity.startReaderWithTitle(context, bookId, bookName, authorName, isbg);
        }

    }

    private static boolean hasLastReadRecord() {
        String tag = PrefsManager.getInstance().getString("read_last_tag", "");
        return !tag.equals("") && tag.split(",#,").length == 4;
    }

}
