/*
 * Schedules keyed one-shot tasks on one daemon thread and keeps each pending future in a map
 * guarded by the instance lock. Adding under a key first cancels the pending task, and a task
 * removes its own map entry before it runs.
 */
package com.zw.platform.util.common;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.springframework.stereotype.Component;

/**
 * Runs events once after a delay, each under a key: an event added under a key that has one waiting replaces it.
 */
@Component
public class DelayedEventTrigger {
    /**
     * A single thread runs every event in turn, so a slow event delays the rest; as a daemon it
     * does not keep the JVM alive.
     */
    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "delayed-event-trigger");
        thread.setDaemon(true);
        return thread;
    });
    private final Map<String, ScheduledFuture<?>> events = new HashMap<>();

    public synchronized void addEvent(long delay, TimeUnit unit, Runnable event, String key) {
        cancelEvent(key);
        // The task needs its own future to remove only itself, and that future exists only once
        // schedule returns, so it is handed over through this reference.
        AtomicReference<ScheduledFuture<?>> self = new AtomicReference<>();
        self.set(executor.schedule(() -> {
            // addEvent holds this lock until its put, so even with zero delay the task waits here
            // until its future is stored.
            synchronized (this) {
                // The two-argument remove leaves alone an entry that a newer event under the same
                // key has already replaced.
                events.remove(key, self.get());
            }
            event.run();
        }, delay, unit));
        events.put(key, self.get());
    }

    public synchronized void cancelEvent(String key) {
        ScheduledFuture<?> event = events.remove(key);
        if (event != null) {
            // cancel(false) does not interrupt an event that is already running.
            event.cancel(false);
        }
    }
}
