/*
 * Configures and starts the app's log reporting as a singleton. Callers chain the setters,
 * including setWriter, and then call init. init resolves the cache directory and gives the writer
 * to CrashHandler for uncaught exceptions and to LogSender for event logs. After that, logEvent
 * forwards events through LogSender and startUpload launches UploadService. The writer must be set
 * before init, because both receivers keep the reference it holds at that moment.
 */
package com.sina.read.logreport;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.text.TextUtils;

import com.sina.read.logreport.config.LogConfig;
import com.sina.read.logreport.writer.LogWriter;
import com.sina.read.logreport.writer.sender.LogSender;
import com.sina.read.logreport.crash.CrashHandler;
import com.sina.read.logreport.util.NetworkUtil;
import com.sina.read.logreport.upload.LogUploader;
import com.sina.read.logreport.upload.UploadService;

/**
 * 读者log上报功能管理中心
 */
public class LogReporter {

    private String cacheDir;                       // 日志缓存目录
    /**
     * 1024 * 1024 * 10 = 10,485,760 bytes.
     */
    private long maxSize = 1024 * 1024 * 10;       // 日志最大大小 10MB
    private int maxFileCount = 15;                 // 日志最大文件个数
    private LogConfig config;                      // log上报事件配置文件
    private boolean autoUpload = true;             // 达到一定条件是否允许自动上传
    private LogWriter writer;
    private static LogReporter instance;
    public LogUploader uploader;

    private LogReporter() {

    }

    /**
     * Double-checked locking: the lock is taken only while no instance exists, and the second null
     * check stops two racing threads from each creating one.
     */
    public static LogReporter getInstance() {
        if (instance == null) {
            synchronized (LogReporter.class) {
                if (instance == null) {
                    instance = new LogReporter();
                }
            }
        }
        return instance;
    }

    public LogReporter setMaxSize(long maxSize) {
        this.maxSize = maxSize;
        return this;
    }

    public LogReporter setUploader(LogUploader uploader) {
        this.uploader = uploader;
        return this;
    }

    public LogReporter setAutoUpload(boolean autoUpload) {
        this.autoUpload = autoUpload;
        return this;
    }

    /**
     * A null or empty path picks the external app cache when external storage is mounted,
     * otherwise the internal cache. Any other value is used as given.
     */
    public LogReporter setCacheDir(Context ctx, String cacheDir) {
        if (TextUtils.isEmpty(cacheDir)) {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                this.cacheDir = ctx.getExternalCacheDir().getAbsolutePath();
            } else {
                this.cacheDir = ctx.getCacheDir().getAbsolutePath();
            }
        } else {
            this.cacheDir = cacheDir;
        }

        return this;
    }

    public LogReporter setWriter(LogWriter writer) {
        this.writer = writer;
        return this;
    }


    public String getCacheDir() {
        return cacheDir;
    }

    // 入口
    public void init(Context ctx, LogCallback callback) {

        // Fills in the default directory only if setCacheDir was not called or left it empty, with
        // the same external-then-internal choice.
        if (TextUtils.isEmpty(cacheDir)) {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                cacheDir = ctx.getExternalCacheDir().getAbsolutePath();
            } else {
                cacheDir = ctx.getCacheDir().getAbsolutePath();
            }
        }
        if (config != null) {
            this.writer.setConfig(config);
        }

        // 捕获异常
        CrashHandler.getInstance().init(writer, callback);
        // 发送行为log
        LogSender.getInstance().init(writer);
    }

    public LogUploader getUploader() {
        return uploader;
    }


    public long getMaxSize() {
        return maxSize;
    }

    public int getMaxFileCount() {
        return maxFileCount;
    }



    /**
     * 发送标签
     *
     * @param value 需要上报的标签
     */
    public void logEvent(String value) {
        // Uses one fixed event tag for every value.
        LogSender.send("sina.read.cn", value);
    }

    /**
     * 发送自定义标签对应的内容，内容为空时不发送
     *
     * @param event 自定义标签
     * @param value 需要上报的标签
     */
    public void logEvent(String event, String value) {
        if (!TextUtils.isEmpty(value)) {
            LogSender.send(event, value);
        }
    }

    public void startUpload(Context context) {
        // Starts the service only when an uploader is set and at least one of these holds: the
        // device is not on mobile data, wifi is connected, or auto upload is off. For example,
        // with auto upload on and only mobile data, nothing starts. With auto upload off, the
        // network is not checked.
        if (uploader != null && (!NetworkUtil.isMobileNetwork(context)
                || NetworkUtil.isWifiConnected(context) || !autoUpload)) {
            Intent intent = new Intent(context, UploadService.class);
            context.startService(intent);
        }
    }


}
