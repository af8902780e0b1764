/*
 * Appends crash and event log lines as UTF-8 text to files in LogReporter's cache directory.
 * Events share one event_yyyyMMdd.log file per day, and each crash goes to a
 * crash_yyyyMMdd_HHmmss.log file. Both writers go through the synchronized write, which appends
 * and then trims the oldest files until total size and file count fit LogReporter's limits.
 * listLogFiles gives trim, and other callers, the same oldest-first list. The config field is only
 * stored and returned here.
 */
package com.sina.read.logreport.writer;

import com.sina.read.logreport.LogReporter;
import com.sina.read.logreport.config.LogConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

/**
 * 把崩溃和行为 log 写入缓存目录：行为 log 按天一个文件，崩溃每次一个文件；
 * 总大小超过 maxSize 或文件数超过 maxFileCount 时删除最旧的文件。
 */
public class LogWriter {

    public static final String FILE_PREFIX_EVENT = "event_";
    public static final String FILE_PREFIX_CRASH = "crash_";
    public static final String FILE_SUFFIX = ".log";

    private LogConfig config;

    public void setConfig(LogConfig config) {
        this.config = config;
    }

    public LogConfig getConfig() {
        return config;
    }

    public void writeCrash(Thread thread, Throwable ex, String tag, String trace) {
        // The name has second resolution, so two crashes within the same second append to one
        // file.
        String time = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        StringBuilder sb = new StringBuilder();
        sb.append(formatTime()).append('\t').append(tag).append('\t')
                .append("thread=").append(thread == null ? "" : thread.getName()).append('\t')
                .append(ex == null ? "" : ex.getClass().getName()).append('\n')
                .append(trace).append('\n');
        write(FILE_PREFIX_CRASH + time + FILE_SUFFIX, sb.toString());
    }

    public void writeEvent(String event, String value) {
        String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        write(FILE_PREFIX_EVENT + day + FILE_SUFFIX, formatTime() + '\t' + event + '\t' + value + '\n');
    }

    /**
     * 缓存目录中的 log 文件，按修改时间从旧到新
     */
    public static File[] listLogFiles() {
        String dir = LogReporter.getInstance().getCacheDir();
        if (dir == null) {
            return new File[0];
        }
        // Only event_/crash_ files ending in .log count, so other files in the directory are never
        // reported or trimmed.
        File[] files = new File(dir).listFiles((d, name) -> name.endsWith(FILE_SUFFIX)
                && (name.startsWith(FILE_PREFIX_EVENT) || name.startsWith(FILE_PREFIX_CRASH)));
        // listFiles returns null when the path is not a readable directory.
        if (files == null) {
            return new File[0];
        }
        Arrays.sort(files, Comparator.comparingLong(File::lastModified));
        return files;
    }

    private synchronized void write(String fileName, String text) {
        String dir = LogReporter.getInstance().getCacheDir();
        if (dir == null) {
            return;
        }
        File folder = new File(dir);
        // If the directory is missing and can't be made, the text is dropped without an error.
        if (!folder.exists() && !folder.mkdirs()) {
            return;
        }
        Writer writer = null;
        try {
            writer = new OutputStreamWriter(new FileOutputStream(new File(folder, fileName), true), "UTF-8");
            writer.write(text);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException ignored) {
                }
            }
        }
        // Trimming runs inside the same lock after every append, so limits are enforced once per
        // write.
        trim();
    }

    private void trim() {
        File[] files = listLogFiles();
        long total = 0;
        for (File file : files) {
            total += file.length();
        }
        int count = files.length;
        // The bound stops before the last file, so the newest one in age order always survives,
        // even if it alone exceeds maxSize. Example: with a 100-byte limit and sizes 60, 50 and 30
        // (total 140), deleting the 60-byte file leaves 80, and the next pass breaks.
        for (int i = 0; i < files.length - 1; i++) {
            if (total <= LogReporter.getInstance().getMaxSize()
                    && count <= LogReporter.getInstance().getMaxFileCount()) {
                break;
            }
            // total drops before the delete result is known, while count drops only when delete
            // succeeds.
            total -= files[i].length();
            if (files[i].delete()) {
                count--;
            }
        }
    }

    private static String formatTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
    }
}
