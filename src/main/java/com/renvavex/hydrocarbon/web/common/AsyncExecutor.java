/*
 * Runs tasks off the calling thread on one shared thread pool built once in the static block, so
 * callers such as VisitLogRecorder hand over a Runnable and return at once.
 */
package com.renvavex.hydrocarbon.web.common;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AsyncExecutor {
    private static Logger log = LoggerFactory.getLogger(AsyncExecutor.class);

    /**
     * Shared by every caller. The first five tasks each get a core thread. The next two wait in
     * the queue of size two. After that, new threads are created up to 100. Once all 100 are busy
     * and the queue is full, the oldest queued task is dropped to make room.
     */
    private static ThreadPoolExecutor executor;

    //核心线程数
    private static final int corePoolSize = 5;

    //线程池允许创建的最大线程数，队列满且线程数小于最大线程数时会再创建新的线程执行任务
    private static final int maximumPoolSize = 100;

    static {
        // 线程池所使用的缓冲队列大小为2
        BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<Runnable>(2);
        // 空闲线程保持5秒；队列满且线程数已达上限时丢弃队列中最早的任务
        executor = new ThreadPoolExecutor(corePoolSize,
                maximumPoolSize,
                5L, TimeUnit.SECONDS,
                workQueue,
                Executors.defaultThreadFactory(),
                new ThreadPoolExecutor.DiscardOldestPolicy());
    }

    /**
     * 异步执行任务，任务为空时忽略
     */
    public static void execute(Runnable task) {
        // A null task is dropped here and never reaches the pool.
        if (task == null)
            return;
        executor.execute(task);
    }
}
