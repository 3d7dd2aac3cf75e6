package com.zw.platform.util;

/**
 * Small helpers shared by the services.
 */
public final class CommonUtil {
    private CommonUtil() {
    }

    /** Initial capacity of a HashMap that holds the given number of entries without resizing. */
    public static int ofMapCapacity(int size) {
        // e.g. 100 entries give 134, since 100 / 0.75 = 133.3; never below HashMap's default 16.
        return Math.max((int) (size / .75f) + 1, 16);
    }

    /** The absolute value, never negative (Integer.MIN_VALUE gives Integer.MAX_VALUE). */
    public static int abs(int value) {
        // Math.abs(Integer.MIN_VALUE) stays negative, hence the special case.
        return value == Integer.MIN_VALUE ? Integer.MAX_VALUE : Math.abs(value);
    }
}
