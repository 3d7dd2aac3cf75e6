package com.zw.forklift_1.common;

import com.zw.forklift_1.dto.device.cache.ForkliftUnbindAreaEntity;
import com.zw.forklift_1.service.ForkliftWorkAreaService;

import java.util.concurrent.TimeUnit;

import com.github.benmanes.caffeine.cache.Cache;
import com.github.benmanes.caffeine.cache.Caffeine;
import org.springframework.stereotype.Component;

/**
 * The unbindings sent to forklift devices that await the device's general answer (0x0001), by monitor and serial
 * number, kept 10 minutes: a successful answer to a work area's unbinding deletes the area.
 */
@Component
public class ForkliftUnbindDriverMsgCurrencyAnswerCache {
    /**
     * Static and shared; 10 minutes after the put an entry is gone, and a later answer finds
     * nothing.
     */
    private static final Cache<String, ForkliftUnbindAreaEntity> WAITING =
        Caffeine.newBuilder().expireAfterWrite(10, TimeUnit.MINUTES).build();

    /**
     * Set when Spring builds the bean so the static methods can reach it; before that, a
     * successful answer to a waiting entry would fail.
     */
    private static ForkliftWorkAreaService workAreaService;

    public ForkliftUnbindDriverMsgCurrencyAnswerCache(ForkliftWorkAreaService workAreaService) {
        ForkliftUnbindDriverMsgCurrencyAnswerCache.workAreaService = workAreaService;
    }

    public static void addMonitorMsgSnCache(String monitorId, int msgSN, ForkliftUnbindAreaEntity entity) {
        // Key such as "m1_12"; the same monitor and serial number replaces the earlier entry.
        WAITING.put(monitorId + "_" + msgSN, entity);
    }

    public static void answerReceived(String monitorId, int msgSN, int result) {
        // Removed first, so each answer acts once and a duplicate finds nothing; a failed answer
        // also ends the wait, keeping the area.
        ForkliftUnbindAreaEntity entity = WAITING.asMap().remove(monitorId + "_" + msgSN);
        if (entity != null && result == 0) {
            workAreaService.deleteWorkArea(monitorId, entity.getAreaId());
        }
    }
}
