/*
 * Returns the cached positions of lkyw monitors, each tagged with its monitor's billing device
 * type. Positions come from F3MessageService. The billing type strings come from a single batched
 * Redis read over the same monitor ids. Each position is copied into a BillingLocationForLkyw by
 * bean property copy, and the type is then added to it.
 */
package com.zw.billing.service.lkyw.impl;

import com.zw.billing.constant.BillingDeviceTypeEnum;
import com.zw.billing.dto.lkyw.BillingLocationForLkyw;
import com.zw.billing.service.lkyw.BillingLkywRealLTimeService;
import com.zw.lkyw.domain.LocationForLkyw;
import com.zw.platform.basic.constant.RedisKeyEnum;
import com.zw.platform.basic.core.RedisHelper;
import com.zw.platform.basic.service.F3MessageService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class BillingLkywRealLTimeServiceImpl implements BillingLkywRealLTimeService {

    @Autowired
    private F3MessageService f3MessageService;

    @Override
    public List<BillingLocationForLkyw> getLkywCacheLocation(Collection<String> monitorIds, boolean isGetAddress) {
        List<LocationForLkyw> lkywCacheLocation = f3MessageService.getLkywCacheLocation(monitorIds, isGetAddress);
        // A null or empty cache result returns a new empty list, and the Redis read is skipped.
        if (CollectionUtils.isEmpty(lkywCacheLocation)) {
            return new ArrayList<>();
        }
        // One batched read of the monitor info hashes for every requested id, asking only for the
        // id and billingDeviceType fields; the result is then looked up by monitor id for each
        // position.
        Map<String, String> monitorBillingDeviceTypeMap = RedisHelper.batchGetHashMap(RedisKeyEnum.MONITOR_INFO.ofs(monitorIds), "id", "billingDeviceType");
        // Null entries in the cache result are dropped before mapping.
        return lkywCacheLocation.stream().filter(Objects::nonNull).map(data -> {
            BillingLocationForLkyw locationInfo = new BillingLocationForLkyw();
            BeanUtils.copyProperties(data, locationInfo);
            // A position without monitor info keeps billingDeviceType unset.
            if (Objects.nonNull(data.getMonitorInfo())) {
                BillingDeviceTypeEnum billingDeviceType = BillingDeviceTypeEnum.getTypeByStr(monitorBillingDeviceTypeMap.get(data.getMonitorInfo().getMonitorId()));
                // When getTypeByStr finds no match for the stored string, the field is set to null
                // instead of a device type.
                locationInfo.setBillingDeviceType(Objects.isNull(billingDeviceType) ? null : billingDeviceType.getDeviceType());
            }
            return locationInfo;
        }).collect(Collectors.toList());
    }
}
