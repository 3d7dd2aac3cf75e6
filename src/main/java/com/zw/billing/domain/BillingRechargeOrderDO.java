/*
 * Full row for one recharge order: order and payment times, ordered and paid amounts, payment
 * state, invoice state, the transaction id, and the creating user with their organisation id and
 * name. All numeric fields are boxed, so any of them can be null when not set.
 */
package com.zw.billing.domain;

import java.time.LocalDateTime;

public class BillingRechargeOrderDO {

    private String orderId;

    /**
     * transactionId, paymentTime and paymentAmount form the payment side, kept apart from
     * orderTime and orderAmount. The paid amount is therefore stored separately rather than
     * assumed equal to the ordered amount.
     */
    private String transactionId;

    private LocalDateTime orderTime;

    private LocalDateTime paymentTime;

    /**
     * Payment state as a boxed Integer code; BillingRechargeOrderListDO has orderState in this
     * place.
     */
    private Integer paymentState;

    private Integer orderAmount;

    private Integer paymentAmount;

    private String createUsername;

    /**
     * Only this order class carries the creator's user id; the list form keeps the username and
     * organisation but not this id.
     */
    private String createUserId;

    private String createUserOrgId;

    /**
     * The organisation name sits beside its id, so a reader of this object can show it without a
     * further lookup.
     */
    private String createUserOrgName;

    /**
     * Boxed Integer code for the order's invoicing state.
     */
    private Integer invoiceState;

    public String getOrderId() {
        return orderId;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public LocalDateTime getOrderTime() {
        return orderTime;
    }

    public LocalDateTime getPaymentTime() {
        return paymentTime;
    }

    public Integer getPaymentState() {
        return paymentState;
    }

    public Integer getOrderAmount() {
        return orderAmount;
    }

    public Integer getPaymentAmount() {
        return paymentAmount;
    }

    public String getCreateUsername() {
        return createUsername;
    }

    public String getCreateUserId() {
        return createUserId;
    }

    public String getCreateUserOrgId() {
        return createUserOrgId;
    }

    public String getCreateUserOrgName() {
        return createUserOrgName;
    }

    public Integer getInvoiceState() {
        return invoiceState;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public void setOrderTime(LocalDateTime orderTime) {
        this.orderTime = orderTime;
    }

    public void setPaymentTime(LocalDateTime paymentTime) {
        this.paymentTime = paymentTime;
    }

    public void setPaymentState(Integer paymentState) {
        this.paymentState = paymentState;
    }

    public void setOrderAmount(Integer orderAmount) {
        this.orderAmount = orderAmount;
    }

    public void setPaymentAmount(Integer paymentAmount) {
        this.paymentAmount = paymentAmount;
    }

    public void setCreateUsername(String createUsername) {
        this.createUsername = createUsername;
    }

    public void setCreateUserId(String createUserId) {
        this.createUserId = createUserId;
    }

    public void setCreateUserOrgId(String createUserOrgId) {
        this.createUserOrgId = createUserOrgId;
    }

    public void setCreateUserOrgName(String createUserOrgName) {
        this.createUserOrgName = createUserOrgName;
    }

    public void setInvoiceState(Integer invoiceState) {
        this.invoiceState = invoiceState;
    }
}
