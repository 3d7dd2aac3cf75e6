package com.zw.platform.basic.service;

import com.zw.platform.basic.constant.RedisKeyEnum;
import com.zw.platform.basic.core.RedisHelper;

import org.springframework.stereotype.Service;

/**
 * The icons monitors are shown with on the map.
 */
@Service
public class MonitorIconService {

    /** The monitor's icon: the field monitorIcon of its MONITOR_INFO; null when none is set. */
    public String getMonitorIcon(String monitorId) {
        // Read from the cache only; a monitor without a hash also gives null.
        return RedisHelper.hget(RedisKeyEnum.MONITOR_INFO.of(monitorId), "monitorIcon");
    }
}
