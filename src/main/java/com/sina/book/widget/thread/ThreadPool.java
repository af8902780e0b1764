/*
 * Wraps a ThreadPoolExecutor that is built on first use and rebuilt whenever the current one is
 * shut down or terminated, so execute always has an executor to hand work to.
 */
package com.sina.book.widget.thread;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPool {


    private int corePoolSize;// 核心池的大小（即线程池中的线程数目大于这个参数时，提交的任务会被放进任务缓存队列）

    private int maxPoolSize;// 线程池最大能容忍的线程数

    ThreadPoolExecutor executor;

    public ThreadPool(int corePoolSize, int maxPoolSize) {
        this.corePoolSize = corePoolSize;
        this.maxPoolSize = maxPoolSize;
    }

    private void ensurePool() {
        // Checked once without the lock and again inside it, so concurrent first callers build
        // only one executor.
        if (executor == null || executor.isShutdown() || executor.isTerminated()) {
            synchronized (ThreadPool.class) {
                if (executor == null || executor.isShutdown() || executor.isTerminated()) {
                    long keepAliveTime = 3000;
                    TimeUnit unit = TimeUnit.MILLISECONDS;
                    // The deque is unbounded, so once all core threads are busy, new tasks queue
                    // instead of adding threads; with ThreadPool(5, 5), a sixth concurrent task
                    // waits for one of the five to finish.
                    BlockingQueue<Runnable> workQueue = new LinkedBlockingDeque<>();
                    ThreadFactory threadFactory = Executors.defaultThreadFactory();
                    // DiscardPolicy drops rejected tasks silently rather than throwing.
                    RejectedExecutionHandler handler = new ThreadPoolExecutor.DiscardPolicy();
                    executor = new ThreadPoolExecutor(
                            corePoolSize, maxPoolSize, keepAliveTime, unit, workQueue, threadFactory, handler);
                }
            }
        }
    }

    public void execute(Runnable runnable) {
        ensurePool();
        executor.execute(runnable);
    }
}
