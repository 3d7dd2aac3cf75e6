/*
 * Pairs a sent command, keyed by number and message serial, with the integer result of its general
 * reply. waitForReply registers a future that polls the answer map on the common async pool for up
 * to 30 seconds and yields the stored result, or null on timeout or interrupt. replyReceived
 * stores a result only while an unfinished future is registered, and removes that registration.
 * removeWait unregisters the future and cancels it. Both maps are static, so every caller shares
 * them.
 */
package com.zw.forklift.cache;

import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;

public class CurrencyAnswerReplyWaiter {

    /**
     * One future per key. Because computeIfAbsent is used, a second wait on the same key returns
     * the existing future, which keeps its own deadline.
     */
    private static final Map<CommandKey, CompletableFuture<Integer>> waiterFuture = new ConcurrentHashMap<>();
    private static final Map<CommandKey, Integer> CURRENCY_ANSWER = new ConcurrentHashMap<>();

    public static CompletableFuture<Integer> waitForReply(String number, int msgSN) {
        CommandKey key = new CommandKey(number, msgSN);
        long startTime = System.currentTimeMillis();
        return waiterFuture.computeIfAbsent(key, k -> CompletableFuture.supplyAsync(() -> {
            // Spins without sleeping until an answer appears, the thread is interrupted, or 30000
            // ms have passed since startTime.
            while (!Thread.interrupted() && System.currentTimeMillis() - startTime < 30000) {
                if (Objects.nonNull(CURRENCY_ANSWER.get(key))) {
                    // Removing the answer means each reply is consumed once.
                    return CURRENCY_ANSWER.remove(key);
                }
            }
            return null;
        }));
    }

    public static void replyReceived(String number, int msgSN, int result) {
        CommandKey key = new CommandKey(number, msgSN);
        CompletableFuture<?> future = waiterFuture.remove(key);
        // A reply with no registered waiter, or for a finished future, is dropped, so nothing is
        // stored for it.
        if (Objects.isNull(future) || future.isDone()) {
            return;
        }
        CURRENCY_ANSWER.put(key, result);
    }

    public static void removeWait(String number, int msgSN) {
        CommandKey key = new CommandKey(number, msgSN);
        CompletableFuture<?> future = waiterFuture.remove(key);
        if (Objects.isNull(future) || future.isDone()) {
            return;
        }
        future.cancel(true);
    }

    public static class CommandKey {
        private final String mobile;
        private final int msgSN;

        public CommandKey(String mobile, int msgSN) {
            this.mobile = mobile;
            this.msgSN = msgSN;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            CommandKey that = (CommandKey) o;
            if (msgSN != that.msgSN) return false;
            // mobile must be non-null, or equals and hashCode throw NullPointerException.
            return mobile.equals(that.mobile);
        }

        @Override
        public int hashCode() {
            int result = mobile.hashCode();
            // Hash is mobile's hash plus msgSN, so equal keys hash alike.
            result = result + msgSN;
            return result;
        }
    }
}
