package com.zw.adas.push.cache;

import com.zw.adas.domain.riskManagement.AdasRiskEventInfo;

import java.util.concurrent.TimeUnit;

import com.github.benmanes.caffeine.cache.Cache;
import com.github.benmanes.caffeine.cache.Caffeine;
import org.springframework.stereotype.Component;

/**
 * The alarms whose attachments were asked for (0x9208), by alarm id, kept a day.
 */
@Component
public class AdasSubscribeTable {

    /**
     * An entry expires a day after its last put. A later put for the same alarm id replaces the
     * info and restarts the day.
     */
    private final Cache<String, AdasRiskEventInfo> table =
        Caffeine.newBuilder().expireAfterWrite(1, TimeUnit.DAYS).build();

    public void put(String alarmId, AdasRiskEventInfo info) {
        table.put(alarmId, info);
    }

    public AdasRiskEventInfo get(String alarmId) {
        // Null when the alarm was never put or has expired.
        return table.getIfPresent(alarmId);
    }
}
