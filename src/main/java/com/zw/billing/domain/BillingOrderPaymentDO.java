/*
 * Holds the payment outcome for one order: the transaction id, payment time, paid amount and
 * payment state.
 */
package com.zw.billing.domain;

import java.time.LocalDateTime;

public class BillingOrderPaymentDO {

    private String orderId;

    private String transactionId;

    private LocalDateTime paymentTime;

    /**
     * Primitive int, so the amount and state default to 0 when never set, unlike the nullable
     * Integer fields of BillingRechargeOrderDO.
     */
    private int paymentAmount;

    private int paymentState;

    public String getOrderId() {
        return orderId;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public LocalDateTime getPaymentTime() {
        return paymentTime;
    }

    public int getPaymentAmount() {
        return paymentAmount;
    }

    public int getPaymentState() {
        return paymentState;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public void setPaymentTime(LocalDateTime paymentTime) {
        this.paymentTime = paymentTime;
    }

    public void setPaymentAmount(int paymentAmount) {
        this.paymentAmount = paymentAmount;
    }

    public void setPaymentState(int paymentState) {
        this.paymentState = paymentState;
    }
}
