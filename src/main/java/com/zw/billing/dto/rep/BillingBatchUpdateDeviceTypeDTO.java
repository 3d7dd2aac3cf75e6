/*
 * Carries a batch device-type change: every monitor id in the set gets the one target type.
 * Repeated ids are held once, and the set is stored without copying.
 */
package com.zw.billing.dto.rep;

import java.util.Set;

/**
 * @Description: 计费设备批量修改设备类型
 **/
public class BillingBatchUpdateDeviceTypeDTO {
    //设备Id
    private Set<String> monitorIds;

    //设备类型
    private Integer targetType;

    public Set<String> getMonitorIds() {
        return monitorIds;
    }

    public Integer getTargetType() {
        return targetType;
    }

    public void setMonitorIds(Set<String> monitorIds) {
        this.monitorIds = monitorIds;
    }

    public void setTargetType(Integer targetType) {
        this.targetType = targetType;
    }
}
