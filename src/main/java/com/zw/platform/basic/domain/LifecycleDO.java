/*
 * Holds one service period of a binding: billing start, expiry and billing device type.
 */
package com.zw.platform.basic.domain;

import java.util.Date;
import java.util.UUID;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * The service period of a binding.
 */
@Data
@NoArgsConstructor
public class LifecycleDO {
    private String id;
    private Date billingDate;
    private Date expireDate;
    private Integer billingDeviceType;

    public LifecycleDO(Date billingDate, Date expireDate, Integer billingDeviceType) {
        // A period built with dates gets a random UUID id; the no-argument constructor leaves id
        // null.
        this.id = UUID.randomUUID().toString();
        this.billingDate = billingDate;
        this.expireDate = expireDate;
        this.billingDeviceType = billingDeviceType;
    }
}
