/*
 * Keeps resume points for multi-threaded downloads in a separate SQLite database, with one row per
 * URL and thread holding that thread's byte range and the bytes it has done. saveDownloadInfos
 * writes a download's rows in one go, updateDownloadInfo moves one thread's done count,
 * getDownloadInfos reads the rows back by URL, and deleteDownloadInfos drops them all. Every
 * public method is synchronized on the instance, so threads sharing one dao take turns.
 */
package com.sina.book.utils.download;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.sina.book.engine.entity.custom.DownloadInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 多线程下载的断点记录：每个下载地址每个线程一行，记下该线程负责的字节区间与已完成的长度
 */
public class DownloadInfoDao {

    private static final String DB_NAME = "download.db";
    private static final int DB_VERSION = 1;
    private static final String TABLE = "download_info";

    private final SQLiteOpenHelper helper;

    public DownloadInfoDao(Context context) {
        // The table is created the first time the database is opened.
        helper = new SQLiteOpenHelper(context, DB_NAME, null, DB_VERSION) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + "thread_id INTEGER, start_pos INTEGER, end_pos INTEGER, compelete_size INTEGER, url TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /**
     * 按线程序号排列，最后一条的 endPos 即文件末尾
     */
    public synchronized List<DownloadInfo> getDownloadInfos(String url) {
        List<DownloadInfo> infos = new ArrayList<>();
        // Columns come back in the order listed, and the getInt/getString indexes below rely on
        // that order; a URL with no rows yields an empty list.
        Cursor cursor = helper.getReadableDatabase().query(TABLE,
                new String[]{"thread_id", "start_pos", "end_pos", "compelete_size", "url"},
                "url = ?", new String[]{url}, null, null, "thread_id");
        try {
            while (cursor.moveToNext()) {
                infos.add(new DownloadInfo(cursor.getInt(0), cursor.getInt(1), cursor.getInt(2),
                        cursor.getInt(3), cursor.getString(4)));
            }
        } finally {
            // Closed in finally, so the cursor is released even if building an entry throws.
            cursor.close();
        }
        return infos;
    }

    public synchronized void saveDownloadInfos(List<DownloadInfo> infos) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // One transaction: if anything throws before setTransactionSuccessful, none of the list's
        // rows are kept.
        db.beginTransaction();
        try {
            for (DownloadInfo info : infos) {
                ContentValues values = new ContentValues();
                values.put("thread_id", info.getThreadId());
                values.put("start_pos", info.getStartPos());
                values.put("end_pos", info.getEndPos());
                values.put("compelete_size", info.getCompeleteSize());
                values.put("url", info.getUrl());
                // Each call adds new rows; existing rows for the same URL are not replaced.
                db.insert(TABLE, null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public synchronized void updateDownloadInfo(int threadId, int completeSize, String url) {
        ContentValues values = new ContentValues();
        values.put("compelete_size", completeSize);
        // Only the done count changes; a thread id and URL pair with no row updates nothing.
        helper.getWritableDatabase().update(TABLE, values, "thread_id = ? AND url = ?",
                new String[]{String.valueOf(threadId), url});
    }

    public synchronized void deleteDownloadInfos(String url) {
        helper.getWritableDatabase().delete(TABLE, "url = ?", new String[]{url});
    }

    public synchronized void close() {
        helper.close();
    }
}
