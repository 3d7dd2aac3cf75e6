/*
 * Groups a list of BillingRechargePackageDTO packages under one Integer device type in a plain
 * bean. The list is stored and returned by reference, so it may be null or shared with the caller.
 */
package com.zw.billing.dto.recharge;

import java.util.List;

public class BillingRechargePackageBO {

    /**
     * 设备类型
     */
    private Integer deviceType;
    /**
     * 套餐列表
     */
    private List<BillingRechargePackageDTO> packages;

    public Integer getDeviceType() {
        return deviceType;
    }

    public List<BillingRechargePackageDTO> getPackages() {
        return packages;
    }

    public void setDeviceType(Integer deviceType) {
        this.deviceType = deviceType;
    }

    public void setPackages(List<BillingRechargePackageDTO> packages) {
        this.packages = packages;
    }
}
