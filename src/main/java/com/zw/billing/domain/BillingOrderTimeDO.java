/*
 * Pairs an order id with its order time. The LocalDateTime has no zone, so readers must assume the
 * zone used when the value was set.
 */
package com.zw.billing.domain;

import java.time.LocalDateTime;

public class BillingOrderTimeDO {

    private String orderId;

    private LocalDateTime orderTime;

    public String getOrderId() {
        return orderId;
    }

    public LocalDateTime getOrderTime() {
        return orderTime;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOrderTime(LocalDateTime orderTime) {
        this.orderTime = orderTime;
    }
}
