/*
 * List-row form of a recharge order. It has the same order, payment, amount and creator fields as
 * BillingRechargeOrderDO, with orderState where that class has paymentState, an added invoiceType
 * and no createUserId. Accessors store and return values unchanged, and every non-string field is
 * boxed and may be null.
 */
package com.zw.billing.domain;

import java.time.LocalDateTime;

public class BillingRechargeOrderListDO {

    private String orderId;

    private String transactionId;

    private LocalDateTime orderTime;

    private LocalDateTime paymentTime;

    /**
     * orderState stands where BillingRechargeOrderDO has paymentState, so code copying between the
     * two classes must map this field by name by hand.
     */
    private Integer orderState;

    /**
     * Ordered and paid amounts are separate fields, so a row can show both even when they differ.
     */
    private Integer orderAmount;

    private Integer paymentAmount;

    private Integer invoiceState;

    /**
     * invoiceType also appears in BillingOrderInvoiceDO, which lets a list row show the invoice
     * type next to the order.
     */
    private Integer invoiceType;

    /**
     * No createUserId accompanies these creator fields, so a row identifies its creator only by
     * username and organisation.
     */
    private String createUserOrgId;

    private String createUserOrgName;

    private String createUsername;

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

    public Integer getOrderState() {
        return orderState;
    }

    public Integer getOrderAmount() {
        return orderAmount;
    }

    public Integer getPaymentAmount() {
        return paymentAmount;
    }

    public Integer getInvoiceState() {
        return invoiceState;
    }

    public Integer getInvoiceType() {
        return invoiceType;
    }

    public String getCreateUserOrgId() {
        return createUserOrgId;
    }

    public String getCreateUserOrgName() {
        return createUserOrgName;
    }

    public String getCreateUsername() {
        return createUsername;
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

    public void setOrderState(Integer orderState) {
        this.orderState = orderState;
    }

    public void setOrderAmount(Integer orderAmount) {
        this.orderAmount = orderAmount;
    }

    public void setPaymentAmount(Integer paymentAmount) {
        this.paymentAmount = paymentAmount;
    }

    public void setInvoiceState(Integer invoiceState) {
        this.invoiceState = invoiceState;
    }

    public void setInvoiceType(Integer invoiceType) {
        this.invoiceType = invoiceType;
    }

    public void setCreateUserOrgId(String createUserOrgId) {
        this.createUserOrgId = createUserOrgId;
    }

    public void setCreateUserOrgName(String createUserOrgName) {
        this.createUserOrgName = createUserOrgName;
    }

    public void setCreateUsername(String createUsername) {
        this.createUsername = createUsername;
    }
}
