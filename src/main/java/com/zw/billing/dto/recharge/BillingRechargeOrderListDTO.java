/*
 * Holds one row of an order list with getters and setters only. It holds an extra key string, the
 * order's identifiers, times, state and invoice codes, amounts, and the ordering organization and
 * user. Apart from key, its fields match the order part of BillingOrderAndInvDetailDTO by name and
 * type, without the invoice detail fields. Both LocalDateTime fields use the same @DateTimeFormat
 * pattern as that class, so text bound by Spring must look the same for both.
 */
package com.zw.billing.dto.recharge;

import java.time.LocalDateTime;

import org.springframework.format.annotation.DateTimeFormat;

public class BillingRechargeOrderListDTO{
    /**
     * key is set independently of orderId, and nothing here keeps the two equal or keeps key
     * unique.
     */
    private String key;
    private String orderId;
    private String transactionId;
    @DateTimeFormat( pattern = "yyyy-MM-dd HH:mm:ss")
    private LocalDateTime orderTime;
    @DateTimeFormat( pattern = "yyyy-MM-dd HH:mm:ss")
    private LocalDateTime paymentTime;
    /**
     * Codes and amounts are boxed Integers that stay null until set, so a missing payment amount
     * reads as null, not 0.
     */
    private Integer orderState;
    private Integer orderAmount;
    private Integer paymentAmount;
    private Integer invoiceState;
    private Integer invoiceType;
    private String orderOrgId;
    private String orderOrgName;
    private String orderUsername;

    public String getKey() {
        return key;
    }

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

    public String getOrderOrgId() {
        return orderOrgId;
    }

    public String getOrderOrgName() {
        return orderOrgName;
    }

    public String getOrderUsername() {
        return orderUsername;
    }

    public void setKey(String key) {
        this.key = key;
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

    public void setOrderOrgId(String orderOrgId) {
        this.orderOrgId = orderOrgId;
    }

    public void setOrderOrgName(String orderOrgName) {
        this.orderOrgName = orderOrgName;
    }

    public void setOrderUsername(String orderUsername) {
        this.orderUsername = orderUsername;
    }
}
