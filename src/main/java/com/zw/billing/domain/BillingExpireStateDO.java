/*
 * Records the expiry state of one billing device type for one monitor id. Both codes are boxed
 * Integers that may be null, and the setters store values unchecked.
 */
package com.zw.billing.domain;

public class BillingExpireStateDO {

    private String monitorId;

    private Integer billingDeviceType;

    private Integer expireState;

    public String getMonitorId() {
        return monitorId;
    }

    public Integer getBillingDeviceType() {
        return billingDeviceType;
    }

    public Integer getExpireState() {
        return expireState;
    }

    public void setMonitorId(String monitorId) {
        this.monitorId = monitorId;
    }

    public void setBillingDeviceType(Integer billingDeviceType) {
        this.billingDeviceType = billingDeviceType;
    }

    public void setExpireState(Integer expireState) {
        this.expireState = expireState;
    }
}
