package com.zw.platform.basic.service;

import com.zw.common.utils.MonitorUtils;
import com.zw.lkyw.domain.LocationForLkyw;
import com.zw.platform.basic.constant.RedisKeyEnum;
import com.zw.platform.basic.core.RedisHelper;
import com.zw.protocol.msg.t808.body.LocationInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Service;

/**
 * Reads what the device communication server holds.
 */
@Service
public class F3MessageService {

    /**
     * The last locations of the monitors that have one, with the monitor's id and name.
     *
     * @param isGetAddress whether the server is to resolve the addresses
     */
    public List<LocationForLkyw> getLkywCacheLocation(Collection<String> monitorIds, boolean isGetAddress) {
        List<LocationForLkyw> result = new ArrayList<>();
        Map<String, LocationInfo> locations = MonitorUtils.getLastLocationMap(monitorIds, isGetAddress);
        // No monitor has a location, so the Redis read is skipped.
        if (locations.isEmpty()) {
            return result;
        }
        // Names come from MONITOR_INFO; a monitor without a hash gets a null name.
        Map<String, String> names = RedisHelper.batchGetHashMap(RedisKeyEnum.MONITOR_INFO.ofs(locations.keySet()), "id", "name");
        // The order follows the location map, not monitorIds.
        locations.forEach((id, location) -> {
            LocationForLkyw.MonitorInfo monitor = new LocationForLkyw.MonitorInfo();
            monitor.setMonitorId(id);
            monitor.setMonitorName(names.get(id));
            LocationForLkyw item = new LocationForLkyw();
            item.setMonitorInfo(monitor);
            item.setGpsInfo(location);
            result.add(item);
        });
        return result;
    }
}
