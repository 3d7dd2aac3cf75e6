package com.zw.talkback.util.common;

/**
 * A query that returns a result and may throw.
 */
@FunctionalInterface
public interface QueryFunction<T> {
    /**
     * Lets a lambda that throws checked exceptions be passed without wrapping them.
     */
    T execute() throws Exception;
}
