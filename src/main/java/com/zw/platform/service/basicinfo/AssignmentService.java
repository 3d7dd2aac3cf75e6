package com.zw.platform.service.basicinfo;

import com.zw.platform.basic.constant.RedisKeyEnum;
import com.zw.platform.basic.core.RedisHelper;

import org.springframework.stereotype.Service;

/**
 * Assignments (groups) of monitors.
 */
@Service
public class AssignmentService {

    /** Ids of the monitor's assignments, comma-separated, from its MONITOR_INFO; null when it has none. */
    public String getAssignsByMonitorId(String monitorId) {
        // Read from Redis only, so an assignment change shows here only once groupId in
        // MONITOR_INFO is updated.
        return RedisHelper.hget(RedisKeyEnum.MONITOR_INFO.of(monitorId), "groupId");
    }
}
