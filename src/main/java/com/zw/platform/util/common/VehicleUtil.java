package com.zw.platform.util.common;

import com.zw.platform.basic.constant.RedisKeyEnum;
import com.zw.platform.basic.core.RedisHelper;
import com.zw.platform.basic.dto.BindDTO;

import java.util.Map;
import java.util.Objects;

/**
 * Monitors as the monitor cache holds them.
 */
public final class VehicleUtil {
    private VehicleUtil() {
    }

    /**
     * The bound monitor from its MONITOR_INFO hash; null when it is not bound.
     */
    public static BindDTO getBindInfoByRedis(String monitorId) {
        Map<String, String> info = RedisHelper.hgetAll(RedisKeyEnum.MONITOR_INFO.of(monitorId));
        // A missing key reads as an empty map, so no bean is built.
        BindDTO bind = info.isEmpty() ? null : MapUtil.mapToObj(info, BindDTO.class);
        // Only bindType 1 counts as bound; any other value gives null, just as a missing hash
        // does.
        return bind != null && Objects.equals(bind.getBindType(), 1) ? bind : null;
    }
}
