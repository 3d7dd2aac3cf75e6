/*
 * Carries a recharge request as a list of package id strings plus one Integer amount. Nothing here
 * checks that the amount matches the listed packages or that the ids are distinct.
 */
package com.zw.billing.dto.recharge;

import java.util.List;

public class BillingRechargeReq {

    /**
     * 套餐id列表
     */
    private List<String> packageIds;

    /**
     * 金额
     */
    private Integer amount;

    public List<String> getPackageIds() {
        return packageIds;
    }

    public Integer getAmount() {
        return amount;
    }

    public void setPackageIds(List<String> packageIds) {
        this.packageIds = packageIds;
    }

    public void setAmount(Integer amount) {
        this.amount = amount;
    }
}
