/*
 * Extends the Lkyw location record with one nullable Integer, billingDeviceType, which is read and
 * written through a plain getter and setter.
 */
package com.zw.billing.dto.lkyw;

import com.zw.lkyw.domain.LocationForLkyw;

public class BillingLocationForLkyw extends LocationForLkyw {
    private Integer billingDeviceType;

    public Integer getBillingDeviceType() {
        return billingDeviceType;
    }

    public void setBillingDeviceType(Integer billingDeviceType) {
        this.billingDeviceType = billingDeviceType;
    }
}
