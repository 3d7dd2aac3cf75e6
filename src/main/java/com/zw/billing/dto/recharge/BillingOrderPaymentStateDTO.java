/*
 * Pairs a payment state, held as a String rather than an Integer code, with an Integer payment
 * amount in a plain mutable bean with no logic.
 */
package com.zw.billing.dto.recharge;

public class BillingOrderPaymentStateDTO {
    private String paymentState;
    private Integer paymentAmount;

    public String getPaymentState() {
        return paymentState;
    }

    public Integer getPaymentAmount() {
        return paymentAmount;
    }

    public void setPaymentState(String paymentState) {
        this.paymentState = paymentState;
    }

    public void setPaymentAmount(Integer paymentAmount) {
        this.paymentAmount = paymentAmount;
    }
}
