/*
 * Describes one package for an order as a plain mutable bean with no logic. It holds a total
 * amount, a map from device type to BillingPackageDetailDTO, and a remark.
 */
package com.zw.billing.dto.recharge;

import java.util.Map;

public class BillingOrderPackageDTO {

    /**
     * 套餐金额
     */
    private Integer amount;
    /**
     * <设备类型，<数量，金额>>
     */
    private Map<Integer, BillingPackageDetailDTO> deviceTypeAmount;
    /**
     * 套餐备注
     */
    private String packageRemark;

    public Integer getAmount() {
        return amount;
    }

    public Map<Integer, BillingPackageDetailDTO> getDeviceTypeAmount() {
        return deviceTypeAmount;
    }

    public String getPackageRemark() {
        return packageRemark;
    }

    public void setAmount(Integer amount) {
        this.amount = amount;
    }

    /**
     * The setter keeps the caller's map reference itself, so later changes to that map show
     * through getDeviceTypeAmount.
     */
    public void setDeviceTypeAmount(Map<Integer, BillingPackageDetailDTO> deviceTypeAmount) {
        this.deviceTypeAmount = deviceTypeAmount;
    }

    public void setPackageRemark(String packageRemark) {
        this.packageRemark = packageRemark;
    }
}
