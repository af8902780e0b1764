/*
 * Lazily creates one process-wide cached thread pool behind a double-checked singleton. Callers
 * hand runnables to shared threads, which are reused when idle and created on demand.
 */
package com.sina.book.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BackgroundExecutor {
    private static BackgroundExecutor instance;
    private static ExecutorService executor;

    private BackgroundExecutor(){
        executor = Executors.newCachedThreadPool();
    }

    public static BackgroundExecutor getInstance(){
        if (instance == null){
            synchronized (BackgroundExecutor.class) {
                if (instance == null){
                    instance = new BackgroundExecutor();
                }
            }
        }
        return instance;
    }

    public void execute(Runnable runnable){
        executor.execute(runnable);
    }
}
