/*
 * Hands event logs to a LogWriter on one background thread, so send returns at once and events are
 * written in submission order. The writer is set through init on the singleton, and send drops
 * events until then.
 */
package com.sina.read.logreport.writer.sender;

import com.sina.read.logreport.writer.LogWriter;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 行为 log：在单独线程中按发生顺序交给 LogWriter 写入
 */
public class LogSender {

    private static final LogSender INSTANCE = new LogSender();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private LogWriter writer;

    private LogSender() {
    }

    public static LogSender getInstance() {
        return INSTANCE;
    }

    public void init(LogWriter writer) {
        this.writer = writer;
    }

    /**
     * 未 init 时丢弃
     */
    public static void send(final String event, final String value) {
        final LogWriter writer = INSTANCE.writer;
        if (writer == null) {
            return;
        }
        INSTANCE.executor.execute(() -> writer.writeEvent(event, value));
    }
}
