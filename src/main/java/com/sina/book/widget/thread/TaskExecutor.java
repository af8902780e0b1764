/*
 * Provides a lazily created singleton that runs submitted tasks one at a time, in submission
 * order, on a single background thread. It also provides a separately created shared ThreadPool of
 * five threads for work that may run in parallel.
 */
package com.sina.book.widget.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 任务执行器 , 单线程执行任务
 * 保证顺序性
 */
public class TaskExecutor {

    private ExecutorService executor;


    private static TaskExecutor instance;
    static ThreadPool threadPool;

    private TaskExecutor() {
        executor = Executors.newSingleThreadExecutor();
    }

    public static TaskExecutor getInstance() {
        if (instance == null) {
            instance = new TaskExecutor();
        }
        return instance;
    }

    public void execute(Runnable runnable) {
        executor.submit(runnable);
    }

    public static ThreadPool getThreadPool() {


        if(threadPool == null){
            synchronized (TaskExecutor.class){
                if(threadPool == null){
                    // Five core threads and five maximum threads, so the pool never grows past
                    // five.
                    threadPool = new ThreadPool(5, 5);
                }
            }
        }

        return threadPool;
    }
}
