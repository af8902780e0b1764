/*
 * Downloads one URL into a local file with several threads, each fetching its own byte range by an
 * HTTP Range request and writing it at the matching offset of a file sized in advance. prepare()
 * must run first: it loads saved per-thread ranges from DownloadInfoDao, or, on a first run or
 * when the local file is gone, asks the server for the length, sizes the file, splits it into
 * ranges and saves them. startDownload() then starts one thread per range. Each thread reports
 * every chunk to the Handler and saves its progress when it stops. The shared state field is how
 * cancel() reaches every running thread.
 */
package com.sina.book.utils.download;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.sina.book.api.ApiClient;
import com.sina.book.engine.entity.custom.DownloadInfo;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class MultiThreadDownloader {
    private Context context;
    // 下载线程数
    private int threadCount;

    // 下载URL地址
    private String url;

    // 本地路径
    private String savePath;

    // 文件名
    private String fileName;


    /**
     * One entry per thread range, filled by prepare(); null before that or after a failed setup,
     * which makes startDownload() do nothing.
     */
    private List<DownloadInfo> downloadInfos;
    // 下载文件的长度，单位 byte
    private int fileLength;

    // 下载文件已经完成的长度，单位 byte
    private int completeSize;

    /**
     * Each worker reads this after every chunk; any value other than Downloading makes it save its
     * progress and stop.
     */
    private DownloadState state = DownloadState.Ready;

    private DownloadInfoDao dao;
    private Handler handler;

    public MultiThreadDownloader(int threadCount, String url, String savePath, String fileName, Context context, Handler handler) {
        super();
        this.completeSize = 0;
        this.threadCount = threadCount;
        this.url = url;
        this.savePath = savePath;
        this.context = context;
        this.handler = handler;
        this.fileName = fileName;
        this.dao = new DownloadInfoDao(this.context);
    }

    // 准备
    public void prepare() {
        this.completeSize = 0;
        downloadInfos = dao.getDownloadInfos(url);
        if (downloadInfos.size() == 0) {    //从来没有下载过
            initDownloadInfos();
        } else if (!new File(savePath + "/" + fileName).exists()) {
            //如果已经下载过，但文件被删除
            dao.deleteDownloadInfos(url);
            initDownloadInfos();
        } else {    //已经下载过，但暂停了
            // The last range always ends at fileLength - 1, so its end plus one gives the length
            // back without a network call, e.g. a last range 6–9 gives 10.
            this.fileLength = downloadInfos.get(downloadInfos.size() - 1).getEndPos() + 1; //累加已经下载的长度
            for (DownloadInfo info : downloadInfos) {
                completeSize += info.getCompeleteSize();
            }
        }
    }
    // 开始文件下载
    public void startDownload() {
        // Returns if prepare() has not run, setup failed, or threads are already running, so a
        // second set of threads is never started over the same ranges.
        if (downloadInfos == null || state == DownloadState.Downloading) {
            return;
        }
        state = DownloadState.Downloading;
        for (DownloadInfo info : downloadInfos) {
            // Each thread is given its saved completed size, so a paused range carries on where it
            // stopped.
            new DownloadThread(info.getThreadId(), info.getStartPos(), info.getEndPos(),
                    info.getCompeleteSize(), info.getUrl()).start();
        }
    }

    // 停止下载：各线程写完当前一块后结束
    public void cancel() {
        state = DownloadState.Delete;
    }

    //删除下载信息
    public void deleteDownload() {
        // With the saved ranges gone, the next prepare() for this URL starts a fresh download.
        dao.deleteDownloadInfos(url);
        dao.close();
    }
    // 初始化下载信息类
    private void initDownloadInfos() {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(ApiClient.serverUrl(url)).openConnection();
            conn.setConnectTimeout(5 * 1000);
            conn.setRequestMethod("GET");
            fileLength = conn.getContentLength();
            File fileParent = new File(savePath);
            if (!fileParent.exists()) {
                fileParent.mkdir();
            }
            File file = new File(fileParent, fileName);
            if (!file.exists()) {
                file.createNewFile();
            }
            // Sizing the file up front lets each thread seek to its own offset and write in any
            // order; mode rwd writes content to the device synchronously.
            RandomAccessFile randOut = new RandomAccessFile(file, "rwd");
            try {
                randOut.setLength(fileLength);
            } finally {
                randOut.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A null list marks setup as failed, so startDownload() returns at once.
            downloadInfos = null;
            return;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        // Every range is range bytes and the last one takes the remainder: fileLength 10 with 3
        // threads gives range 3 and ranges 0–2, 3–5 and 6–9.
        int range = fileLength / threadCount;
        downloadInfos = new ArrayList<>();
        for (int i = 0; i < threadCount - 1; i++) {
            DownloadInfo info = new DownloadInfo(i, i * range, (i + 1) * range - 1, 0, url);
            downloadInfos.add(info);
        }
        DownloadInfo info = new DownloadInfo(threadCount - 1, (threadCount - 1) * range,
                fileLength - 1, 0, url);
        downloadInfos.add(info);
        // Saved with zero progress so that a later prepare() finds the ranges and can resume them.
        dao.saveDownloadInfos(downloadInfos);
    }

    // 下载线程
    private class DownloadThread extends Thread {
        private int threadId;
        private int startPos;
        private int endPos;
        private int blockLength;
        /**
         * Bytes of this range already written, starting from the saved value; kept apart from the
         * downloader's own completeSize.
         */
        private int completeSize;
        private String url;

        public DownloadThread(int threadId, int startPos, int endPos, int completeSize, String url) {
            this.threadId = threadId;
            this.startPos = startPos;
            this.endPos = endPos;
            this.blockLength = endPos - startPos + 1;
            this.url = url;
            this.completeSize = completeSize;
        }

        @Override
        public void run() {
            HttpURLConnection conn = null;
            RandomAccessFile randOut = null;
            InputStream inStream = null;
            try {
                randOut = new RandomAccessFile(savePath + File.separator + fileName, "rwd");
                // The file offset and the Range header both skip the bytes already written, so a
                // resume fetches only the rest of the range.
                randOut.seek(startPos + completeSize);
                conn = (HttpURLConnection) new URL(ApiClient.serverUrl(url)).openConnection();
                conn.setConnectTimeout(5 * 1000);
                conn.setRequestMethod("GET");
                conn.setRequestProperty("Range", "bytes=" + (startPos + completeSize) + "-" + endPos);
                inStream = conn.getInputStream();
                byte[] buf = new byte[1024];
                int length = -1;
                while ((length = inStream.read(buf)) != -1) {
                    randOut.write(buf, 0, length);
                    completeSize += length;
                    Message msg = Message.obtain();
                    msg.what = threadId;
                    msg.obj = url;
                    msg.arg1 = length;
                    // Each chunk posts what as the thread id, obj as the URL and arg1 as the byte
                    // count, so the handler can add up overall progress.
                    handler.sendMessage(msg);
                    // Progress goes to the DAO only when the range is full or the state has left
                    // Downloading; an exception mid-range leaves the last saved count in place.
                    if (state == DownloadState.Downloading && completeSize < blockLength) {
                        continue;
                    }
                    dao.updateDownloadInfo(threadId, completeSize, url);
                    break;
                }
                Message msg = Message.obtain();
                // arg1 of -1 tells the handler this thread has left its loop, which also happens
                // when the stream ends before the range is full.
                msg.arg1 = -1;
                handler.sendMessage(msg);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (inStream != null) {
                        inStream.close();
                    }
                    randOut.close();
                    conn.disconnect();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }

    public int getFileLength() {
        return fileLength;
    }

    public int getCompleteSize() {
        return completeSize;
    }

    private enum DownloadState {
        Downloading, Pause, Ready, Delete
    }
}
