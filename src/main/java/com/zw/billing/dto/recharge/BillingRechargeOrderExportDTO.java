/*
 * Holds one order as a flat row of display text for export, with every field a String tagged with
 * an @ExcelField title. Unlike the list and detail DTOs, times, state codes and amounts are
 * already text here. Whoever fills the row therefore decides how a time or amount is written and
 * what a state code reads as. The organization field is named orgName rather than orderOrgName,
 * and the times are Strings rather than LocalDateTime. Copying properties by matching name and
 * type from those DTOs would leave these fields unset.
 */
package com.zw.billing.dto.recharge;

import com.zw.platform.util.excel.annotation.ExcelField;

public class BillingRechargeOrderExportDTO {
    @ExcelField(title = "订单号")
    private String orderId;
    @ExcelField(title = "交易单号")
    private String transactionId;
    /**
     * Time fields are plain strings, so no date pattern is applied or checked when they are set;
     * the row holds whatever text the caller formats.
     */
    @ExcelField(title = "下单时间")
    private String orderTime;
    @ExcelField(title = "支付时间")
    private String paymentTime;
    @ExcelField(title = "订单状态")
    private String orderState;
    /**
     * Amounts are strings too, so any unit conversion or number formatting must happen before the
     * setter is called.
     */
    @ExcelField(title = "订单金额")
    private String orderAmount;
    @ExcelField(title = "支付金额")
    private String paymentAmount;
    @ExcelField(title = "发票状态")
    private String invoiceState;
    @ExcelField(title = "发票类型")
    private String invoiceType;
    @ExcelField(title = "企业")
    private String orgName;
    @ExcelField(title = "用户")
    private String orderUsername;

    public String getOrderId() {
        return orderId;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public String getPaymentTime() {
        return paymentTime;
    }

    public String getOrderState() {
        return orderState;
    }

    public String getOrderAmount() {
        return orderAmount;
    }

    public String getPaymentAmount() {
        return paymentAmount;
    }

    public String getInvoiceState() {
        return invoiceState;
    }

    public String getInvoiceType() {
        return invoiceType;
    }

    public String getOrgName() {
        return orgName;
    }

    public String getOrderUsername() {
        return orderUsername;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public void setPaymentTime(String paymentTime) {
        this.paymentTime = paymentTime;
    }

    public void setOrderState(String orderState) {
        this.orderState = orderState;
    }

    public void setOrderAmount(String orderAmount) {
        this.orderAmount = orderAmount;
    }

    public void setPaymentAmount(String paymentAmount) {
        this.paymentAmount = paymentAmount;
    }

    public void setInvoiceState(String invoiceState) {
        this.invoiceState = invoiceState;
    }

    public void setInvoiceType(String invoiceType) {
        this.invoiceType = invoiceType;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public void setOrderUsername(String orderUsername) {
        this.orderUsername = orderUsername;
    }
}
