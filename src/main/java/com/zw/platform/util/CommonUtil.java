package com.zw.platform.util;

/**
 * Small helpers shared by the services.
 */
public final class CommonUtil {
    private CommonUtil() {
    }

    /** Initial capacity of a HashMap that holds the given number of entries without resizing. */
    public static int ofMapCapacity(int size) {
        return Math.max((int) (size / .75f) + 1, 16);
    }
}
