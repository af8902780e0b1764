/*
 * Collects a compression request through chained setters; start() then checks the source on a
 * background executor and either returns it as is or writes a compressed copy. Callbacks go
 * through a main-looper Handler, so onStart, onSuccess and onError all run on the main thread, and
 * onStart is queued before any result. The setters must be called before start(), because the
 * background task reads the fields when it runs.
 */
package com.sina.book.utils.common.image;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.sina.book.utils.BackgroundExecutor;

import java.io.File;
import java.io.IOException;

/**
 * 图片压缩入口：with(context).load(path).setMaxSize(kb).setOutputDir(dir).compress(listener).start()。
 * 不超过 maxSize 的图片原样返回；压缩在后台线程进行，回调在主线程。
 */
public class ImageCompress {

    private final Context context;
    private String sourcePath;
    private int maxSize;
    private String outputDir;
    private CompressListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private ImageCompress(Context context) {
        this.context = context;
    }

    public static ImageCompress with(Context context) {
        return new ImageCompress(context);
    }

    public ImageCompress load(String path) {
        this.sourcePath = path;
        return this;
    }

    /**
     * @param maxSize 单位 KB
     */
    public ImageCompress setMaxSize(int maxSize) {
        this.maxSize = maxSize;
        return this;
    }

    /**
     * 为空时存到应用缓存目录
     */
    public ImageCompress setOutputDir(String outputDir) {
        this.outputDir = outputDir;
        return this;
    }

    public ImageCompress compress(CompressListener listener) {
        this.listener = listener;
        return this;
    }

    public void start() {
        // Captured once, so the background task and its posted callbacks all use the listener set
        // at start time.
        final CompressListener listener = this.listener;
        handler.post(listener::onStart);
        BackgroundExecutor.getInstance().execute(() -> {
            try {
                // A path that fails the image check or names no existing file is reported through
                // onError, never as a result.
                if (!ImageFileUtils.isImageFile(sourcePath) || !new File(sourcePath).exists()) {
                    throw new IOException("not an image file: " + sourcePath);
                }
                final File result;
                // For example, with maxSize 200 a 150 KB image comes back as its own file, while
                // an 800 KB one is compressed.
                if (!ImageFileUtils.isLargerThanKb(maxSize, sourcePath)) {
                    result = new File(sourcePath);
                } else {
                    File dir = TextUtils.isEmpty(outputDir) ? context.getCacheDir() : new File(outputDir);
                    File output = new File(dir, "compress_" + System.currentTimeMillis()
                            + ImageFileUtils.getExtension(sourcePath));
                    result = new ImageCompressor(sourcePath, output).compressTo();
                }
                handler.post(() -> listener.onSuccess(result));
            } catch (final Exception e) {
                // Any exception, including the IOException above, ends as onError on the main
                // thread.
                handler.post(() -> listener.onError(e));
            }
        });
    }
}
