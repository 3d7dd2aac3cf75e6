package com.zw.billing.service.lkyw;

import com.zw.billing.dto.lkyw.BillingLocationForLkyw;

import java.util.Collection;
import java.util.List;

/**
 * Exposes cached location data from the lkyw module, enriched for billing.
 */
public interface BillingLkywRealLTimeService {


    /**
     * 获取lkyw模块的车辆/人员缓存定位信息
     *
     * @param monitorIds 车辆/人员id集合
     * @param isGetAddress 是否查询地址, true: 查询, false: 不查询
     * @return 定位信息
     */
    List<BillingLocationForLkyw> getLkywCacheLocation(Collection<String> monitorIds, boolean isGetAddress);
}
