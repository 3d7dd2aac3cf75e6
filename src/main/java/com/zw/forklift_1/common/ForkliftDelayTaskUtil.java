/*
 * Every task runs on one shared thread in due-time order, so a slow task holds back the later
 * ones.
 */
package com.zw.forklift_1.common;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Runs tasks of the forklift messages later, one at a time.
 */
public final class ForkliftDelayTaskUtil {
    private static final ScheduledExecutorService EXECUTOR = Executors.newSingleThreadScheduledExecutor(task -> {
        Thread thread = new Thread(task, "forklift-delay");
        // As a daemon, the thread does not keep the JVM alive, and pending tasks are dropped on
        // exit.
        thread.setDaemon(true);
        return thread;
    });

    private ForkliftDelayTaskUtil() {
    }

    public static void addDelayTask(Runnable task, long delay, TimeUnit unit) {
        // A task's exception stays in the discarded future.
        EXECUTOR.schedule(task, delay, unit);
    }
}
