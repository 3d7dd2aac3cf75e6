/*
 * Carries one device-type change, a monitor id and its target type. Both values are stored
 * unchecked and may be null.
 */
package com.zw.billing.dto.rep;

/**
 * @Description: 修改计费设备类型
 **/
public class BillingDeviceTypeEditDTO {
    //设备ID
    private String monitorId;

    //设备类型
    private Integer targetType;

    public String getMonitorId() {
        return monitorId;
    }

    public Integer getTargetType() {
        return targetType;
    }

    public void setMonitorId(String monitorId) {
        this.monitorId = monitorId;
    }

    public void setTargetType(Integer targetType) {
        this.targetType = targetType;
    }
}
