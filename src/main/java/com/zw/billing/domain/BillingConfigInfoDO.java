/*
 * Holds one billing configuration row: a config id, a device type code and a billing flag, stored
 * through plain getters and setters without validation.
 */
package com.zw.billing.domain;

public class BillingConfigInfoDO {

    private String configId;

    /**
     * Boxed Integer, so an absent code stays null instead of becoming 0.
     */
    private Integer deviceType;

    private Integer billingFlag;

    public String getConfigId() {
        return configId;
    }

    public Integer getDeviceType() {
        return deviceType;
    }

    public Integer getBillingFlag() {
        return billingFlag;
    }

    public void setConfigId(String configId) {
        this.configId = configId;
    }

    public void setDeviceType(Integer deviceType) {
        this.deviceType = deviceType;
    }

    public void setBillingFlag(Integer billingFlag) {
        this.billingFlag = billingFlag;
    }
}
