package com.zw.common.utils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Serial numbers of the messages sent to devices.
 */
public final class DeviceHelper {

    private static final Map<String, AtomicInteger> SERIALS = new ConcurrentHashMap<>();

    private DeviceHelper() {
    }

    /**
     * The next serial number of the monitor's messages, 0 to 65535 in turn.
     */
    public static int serialNumber(String monitorId) {
        // Returns the current value, then advances it. After 65535 the next value is 0. Counters
        // live in this JVM and restart at 0.
        return SERIALS.computeIfAbsent(monitorId, k -> new AtomicInteger()).getAndUpdate(n -> (n + 1) & 0xFFFF);
    }
}
