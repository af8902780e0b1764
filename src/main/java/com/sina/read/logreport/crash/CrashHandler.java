/*
 * Installs itself as the process-wide default handler for uncaught exceptions. It records each
 * crash through the LogWriter given to init, then hands the exception to the handler that was
 * installed before it.
 */
package com.sina.read.logreport.crash;

import com.sina.read.logreport.LogCallback;
import com.sina.read.logreport.writer.LogWriter;

import java.io.PrintWriter;
import java.io.StringWriter;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static CrashHandler INSTANCE = new CrashHandler();
    private LogWriter writer;
    private LogCallback callback;
    private Thread.UncaughtExceptionHandler defaultHandler;

    private CrashHandler() {

    }

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    public void init(LogWriter writer, LogCallback callback) {
        this.writer = writer;
        this.callback = callback;
        // Saved before replacing it so the previous behaviour still runs after the crash is
        // logged.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {

        StringWriter stringWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stringWriter);
        ex.printStackTrace(printWriter);

        // printStackTrace already prints the cause chain, so each cause appears again here as its
        // own full trace.
        Throwable t = ex.getCause();
        while (t != null) {
            t.printStackTrace(printWriter);
            t = t.getCause();
        }
        printWriter.close();

        String traceInfo = stringWriter.toString() + "";

        if (null != callback) {
            callback.onBeforeReport();
        }

        writer.writeCrash(thread, ex, "CrashHandler", traceInfo);

        try {
            // Waits three seconds after writing before the previous handler runs.
            Thread.sleep(3000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }
}
