/*
 * Keeps pending device commands in one process-wide Caffeine cache keyed by deviceId_msgSN, so an
 * answer carrying the device id and serial number can find its command.
 */
package com.zw.platform.push.controller;

import java.util.concurrent.TimeUnit;

import com.github.benmanes.caffeine.cache.Cache;
import com.github.benmanes.caffeine.cache.Caffeine;

/**
 * The commands awaiting a device's answer, by device and serial number, kept 10 minutes.
 */
public final class SubscibeInfoCache {

    private static final SubscibeInfoCache INSTANCE = new SubscibeInfoCache();

    private final Cache<String, SubscibeInfo> table = Caffeine.newBuilder().expireAfterWrite(10, TimeUnit.MINUTES).build();

    private SubscibeInfoCache() {
    }

    public static SubscibeInfoCache getInstance() {
        return INSTANCE;
    }

    /**
     * Putting the same device and serial number again replaces the earlier entry and restarts its
     * ten minutes.
     */
    public void putTable(SubscibeInfo info) {
        table.put(info.getDeviceId() + "_" + info.getMsgSN(), info);
    }

    /**
     * Null when the entry has expired or was never put.
     */
    public SubscibeInfo getTable(String deviceId, int msgSN) {
        return table.getIfPresent(deviceId + "_" + msgSN);
    }
}
