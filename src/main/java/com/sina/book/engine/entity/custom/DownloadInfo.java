/*
 * Immutable record of one thread's share of a download: all five fields are set once by the
 * constructor and exposed through getters, with no setters.
 */
package com.sina.book.engine.entity.custom;

/**
 * 多线程下载中一个线程的进度：负责 [startPos, endPos] 字节，已完成 compeleteSize
 */
public class DownloadInfo {
    private int threadId;
    /**
     * Int offsets, so byte positions above Integer.MAX_VALUE cannot be represented.
     */
    private int startPos;
    private int endPos;
    /**
     * To record progress a caller must create a new DownloadInfo, since this value never changes.
     */
    private int compeleteSize;
    private String url;

    public DownloadInfo(int threadId, int startPos, int endPos, int compeleteSize, String url) {
        this.threadId = threadId;
        this.startPos = startPos;
        this.endPos = endPos;
        this.compeleteSize = compeleteSize;
        this.url = url;
    }

    public int getThreadId() {
        return threadId;
    }

    public int getStartPos() {
        return startPos;
    }

    public int getEndPos() {
        return endPos;
    }

    public int getCompeleteSize() {
        return compeleteSize;
    }

    public String getUrl() {
        return url;
    }
}
