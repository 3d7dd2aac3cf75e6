/*
 * Request bean for the moving and stopped vehicle query on the monitor tree, carrying a flag
 * asking for monitor ids, a user name, a vehicle category name and a billing device type filter
 * list.
 */
package com.zw.platform.dto.req;

import java.util.List;

/**
 * <p>
 * 监控树行驶与停止查询参数
 * </p>
 */
public class MonitorTreeRunAndStopReq {

    /**
     * 是否需要车辆的monitorId
     */
    private Boolean isNeedMonitorId;

    /**
     * 用户名称
     */
    private String userName;

    /**
     * 监控对象设备类型集合，用以过滤查询
     */
    private List<Integer> billingDeviceType;

    /**
     * 车辆类别名称
     */
    private String vehicleTypeName;

    /**
     * This is a boxed Boolean, so it can be null as well as true or false, and unboxing it
     * directly throws NullPointerException when unset. The getIs prefix gives the JavaBeans
     * property the name isNeedMonitorId.
     */
    public Boolean getIsNeedMonitorId() {
        return isNeedMonitorId;
    }

    public String getUserName() {
        return userName;
    }

    public List<Integer> getBillingDeviceType() {
        return billingDeviceType;
    }

    public String getVehicleTypeName() {
        return vehicleTypeName;
    }

    public void setIsNeedMonitorId(Boolean isNeedMonitorId) {
        this.isNeedMonitorId = isNeedMonitorId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setBillingDeviceType(List<Integer> billingDeviceType) {
        this.billingDeviceType = billingDeviceType;
    }

    public void setVehicleTypeName(String vehicleTypeName) {
        this.vehicleTypeName = vehicleTypeName;
    }
}
