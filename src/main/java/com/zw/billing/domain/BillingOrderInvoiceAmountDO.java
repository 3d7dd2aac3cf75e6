/*
 * Pairs an order id with its order amount, held as a boxed Integer so that a missing amount stays
 * null.
 */
package com.zw.billing.domain;

public class BillingOrderInvoiceAmountDO {

    private String orderId;

    private Integer orderAmount;

    public String getOrderId() {
        return orderId;
    }

    public Integer getOrderAmount() {
        return orderAmount;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOrderAmount(Integer orderAmount) {
        this.orderAmount = orderAmount;
    }
}
