/*
 * Carries the filters of an icon-based vehicle tree request in a mutable bean whose setters store
 * values as given and whose getters return them unchanged, with no checks or defaults.
 */
package com.zw.platform.basic.dto.query;

import java.util.List;

/**
 * @classname 图标车辆树请求
 */
public class IconVehicleTreeReq {

    private String type;//0 全部，  1 车辆分组
    private String icoType;// 编码
    private String deviceType; //1 运政车   2货运 0全部
    private List<Integer> billingDeviceType;

    /**
     * Leaves all four fields null until the setters are called.
     */
    public IconVehicleTreeReq() {
    }

    public String getType() {
        return type;
    }

    public String getIcoType() {
        return icoType;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public List<Integer> getBillingDeviceType() {
        return billingDeviceType;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setIcoType(String icoType) {
        this.icoType = icoType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    /**
     * Keeps the caller's list itself rather than a copy.
     */
    public void setBillingDeviceType(List<Integer> billingDeviceType) {
        this.billingDeviceType = billingDeviceType;
    }
}
