/*
 * Request bean for counting vehicles in operation and under repair on the monitor tree, filtered
 * by vehicle category name and a billing device type list; both stay null unless set.
 */
package com.zw.platform.dto.req;

import java.util.List;

/**
 * <p>
 * 监控树查询运营与维修车辆树接口入参
 * </p>
 */
public class MonitorTreeOperationAndRepairNumReq {

    /**
     * 车辆类别名称
     */
    private String vehicleTypeName;

    /**
     * 监控对象设备类型集合，用以过滤查询
     */
    private List<Integer> billingDeviceType;

    public String getVehicleTypeName() {
        return vehicleTypeName;
    }

    public List<Integer> getBillingDeviceType() {
        return billingDeviceType;
    }

    public void setVehicleTypeName(String vehicleTypeName) {
        this.vehicleTypeName = vehicleTypeName;
    }

    public void setBillingDeviceType(List<Integer> billingDeviceType) {
        this.billingDeviceType = billingDeviceType;
    }
}
