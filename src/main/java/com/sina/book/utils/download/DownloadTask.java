/*
 * Runs a file download through MultiThreadDownloader and turns the messages it sends to a
 * main-looper Handler into listener calls. start() prepares the downloader off the main thread,
 * reports the total length and then downloads. Each message either adds bytes to the running total
 * or marks one thread as done. Once threadCount threads have finished, the resume records are
 * deleted and downloadEnd fires.
 */
package com.sina.book.utils.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 文件下载任务：用 MultiThreadDownloader 分线程下载，开始、进度（已下载字节数）和结束在主线程回调。
 */
public class DownloadTask {

    public interface DownloadListener {
        void downloadStart(int totalBytes);

        void downloadProgress(int completeBytes);

        void downloadEnd();
    }

    private final int threadCount;
    private final MultiThreadDownloader downloader;
    private DownloadListener listener;
    private int completeSize;
    private int finishedThreads;

    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // With threadCount 3, the first two -1 messages are only counted; the third deletes
            // the records and reports the end.
            if (msg.arg1 == -1) {
                // 每个线程读完时发送一次 -1，全部结束后清除断点记录
                finishedThreads++;
                if (finishedThreads == threadCount) {
                    downloader.deleteDownload();
                    if (listener != null) {
                        listener.downloadEnd();
                    }
                }
            } else {
                // Any other arg1 is a byte count added to the running total, so listeners receive
                // the sum, not the increment.
                completeSize += msg.arg1;
                if (listener != null) {
                    listener.downloadProgress(completeSize);
                }
            }
        }
    };

    public DownloadTask(int threadCount, String saveDir, String fileName, String url, Context context) {
        this.threadCount = threadCount;
        this.downloader = new MultiThreadDownloader(threadCount, url, saveDir, fileName, context, handler);
    }

    public void setOnDownloadListener(DownloadListener listener) {
        this.listener = listener;
    }

    /**
     * 停止下载，之后不再回调
     */
    public void cancel() {
        // The listener is cleared first, so messages still queued from the download reach no
        // callback.
        listener = null;
        downloader.cancel();
    }

    /**
     * 在后台线程获取文件长度（或读取断点）后开始下载
     */
    public void start() {
        new Thread(() -> {
            downloader.prepare();
            // This is posted before startDownload is called, so the totals are reset on the main
            // thread ahead of any progress message sent afterward without delay; completeSize
            // starts from the downloader's own count rather than zero.
            handler.post(() -> {
                completeSize = downloader.getCompleteSize();
                finishedThreads = 0;
                if (listener != null) {
                    listener.downloadStart(downloader.getFileLength());
                }
            });
            downloader.startDownload();
        }).start();
    }
}
