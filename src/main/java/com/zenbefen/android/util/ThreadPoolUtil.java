package com.zenbefen.android.util;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Background scheduling. Threads are daemons, so they never keep the process alive.
 */
public class ThreadPoolUtil {

    private static ScheduledExecutorService scheduledPool;

    private static final ThreadFactory FACTORY = new ThreadFactory() {
        private final AtomicInteger count = new AtomicInteger();

        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "ThreadPoolUtil-" + count.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        }
    };

    private static synchronized ScheduledExecutorService getScheduledPool() {
        if (scheduledPool == null || scheduledPool.isShutdown()) {
            scheduledPool = Executors.newScheduledThreadPool(2, FACTORY);
        }
        return scheduledPool;
    }

    /**
     * Runs the task once on the shared scheduler after delayMs milliseconds.
     */
    public static void executeScheduledThread(Runnable task, long delayMs) {
        getScheduledPool().schedule(task, Math.max(0, delayMs), TimeUnit.MILLISECONDS);
    }

    /**
     * Runs the task repeatedly on an executor of its own, first after initialDelayMs, then every
     * periodMs milliseconds. The caller stops it with releaseThreadPool.
     */
    public static ScheduledExecutorService executeScheduleAtFixedRate(Runnable task, long initialDelayMs, long periodMs) {
        ScheduledExecutorService service = Executors.newSingleThreadScheduledExecutor(FACTORY);
        service.scheduleAtFixedRate(task, initialDelayMs, periodMs, TimeUnit.MILLISECONDS);
        return service;
    }

    public static void releaseThreadPool(ScheduledExecutorService service) {
        if (service != null && !service.isShutdown()) {
            service.shutdownNow();
        }
    }
}
