/*
 * Base of the per-type monitor services. Each subclass fixes a monitor type through the
 * constructor. Name lookups and cache rebuilds query the database for that type only. The two
 * filters and the status read work on monitor ids of any type through the Redis hashes. initCache
 * rewrites MONITOR_INFO through ConfigServiceImpl's shared writer, and only the vehicle instance
 * rebuilds the sort list that all types share.
 */
package com.zw.platform.basic.service.impl;

import com.zw.platform.basic.constant.MonitorTypeEnum;
import com.zw.platform.basic.constant.RedisKeyEnum;
import com.zw.platform.basic.core.RedisHelper;
import com.zw.platform.basic.core.RedisKey;
import com.zw.platform.basic.dto.BindDTO;
import com.zw.platform.basic.repository.ConfigDao;
import com.zw.platform.basic.repository.MonitorDao;
import com.zw.platform.basic.service.CacheService;
import com.zw.platform.basic.service.MonitorService;
import com.zw.platform.util.common.MapUtil;
import com.zw.ws.entity.vehicle.ClientVehicleInfo;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * The monitors of one type and their MONITOR_INFO cache.
 */
public abstract class BaseMonitorServiceImpl implements MonitorService, CacheService {

    private final MonitorTypeEnum monitorType;

    @Autowired
    private MonitorDao monitorDao;

    @Autowired
    private ConfigDao configDao;

    protected BaseMonitorServiceImpl(MonitorTypeEnum monitorType) {
        this.monitorType = monitorType;
    }

    public MonitorTypeEnum getMonitorType() {
        return monitorType;
    }

    /** Writes MONITOR_INFO of every monitor of the type anew; the vehicle service also CONFIG_SORT_LIST (all types). */
    @Override
    public void initCache() {
        // With replace set, each hash is deleted before it is written, so no field is left over
        // from an earlier binding.
        ConfigServiceImpl.putMonitorInfo(configDao.listBind(null, null, monitorType.getType()), true);
        // CONFIG_SORT_LIST holds monitors of all types, so only the vehicle service rebuilds it,
        // once.
        if (monitorType != MonitorTypeEnum.VEHICLE) {
            return;
        }
        RedisKey sortKey = RedisKeyEnum.CONFIG_SORT_LIST.of();
        // The list is cleared first so the refill adds no duplicates. Until the refill ends,
        // readers see a partial list.
        RedisHelper.delete(sortKey);
        // Each id is appended at the tail, so the newest-first order from the database is kept.
        configDao.listSortedMonitorIds().forEach(id -> RedisHelper.addToListTail(sortKey, id));
    }

    @Override
    public BindDTO getByName(String name) {
        return monitorDao.getByName(monitorType.getType(), name);
    }

    @Override
    public void filterByDeviceType(Collection<String> deviceTypes, Set<String> monitorIds) {
        filter(monitorIds, "deviceType", deviceTypes::contains);
    }

    @Override
    public void filterByContainsVehicleTypeName(String vehicleTypeName, Set<String> monitorIds) {
        // Matches are case-sensitive substrings; an empty text keeps every monitor that has a
        // cached vehicle type name.
        filter(monitorIds, "vehicleTypeName", name -> name.contains(vehicleTypeName));
    }

    private static void filter(Set<String> monitorIds, String field, Predicate<String> keep) {
        Map<String, String> values = RedisHelper.batchGetHashMap(RedisKeyEnum.MONITOR_INFO.ofs(monitorIds), "id", field);
        // A monitor without a cached value for the field is removed too, so a monitor with no
        // cache entry never passes either filter. The set is narrowed in place.
        monitorIds.removeIf(id -> values.get(id) == null || !keep.test(values.get(id)));
    }

    @Override
    public Map<String, ClientVehicleInfo> getMonitorStatus(Collection<String> monitorIds) {
        Map<String, ClientVehicleInfo> result = new HashMap<>();
        // Each MONITOR_STATUS hash is mapped onto ClientVehicleInfo.
        List<Map<String, String>> statuses = RedisHelper.batchGetHashMap(RedisKeyEnum.MONITOR_STATUS.ofs(monitorIds));
        for (Map<String, String> status : statuses) {
            ClientVehicleInfo info = MapUtil.mapToObj(status, ClientVehicleInfo.class);
            // A hash with no vehicle id is skipped, so the result holds only monitors with a
            // usable status.
            if (StringUtils.isNotBlank(info.getVehicleId())) {
                result.put(info.getVehicleId(), info);
            }
        }
        return result;
    }
}
