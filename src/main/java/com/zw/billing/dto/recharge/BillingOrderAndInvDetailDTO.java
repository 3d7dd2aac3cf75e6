/*
 * Carries one order together with its invoice details in a single mutable bean. It holds the
 * order's identity, times, state codes and amounts, and the ordering organization and user. It
 * also holds the invoice recipient's registration, address, bank and contact data, plus the
 * invoice application and issue records. Every field is private with a public getter and setter
 * and no logic, so nothing checks the values beyond what fills the bean. The four LocalDateTime
 * fields carry Spring's @DateTimeFormat, so they bind from text in one fixed pattern.
 */
package com.zw.billing.dto.recharge;

import java.time.LocalDateTime;

import org.springframework.format.annotation.DateTimeFormat;

public class BillingOrderAndInvDetailDTO {

    /**
     * orderId and transactionId are separate strings, and nothing here links or validates one
     * against the other.
     */
    private String orderId;
    private String transactionId;
    /**
     * When Spring binds text to this field, the text must give year-month-day, a space, then
     * hours, minutes and seconds on a 24-hour clock; ISO text with a 'T' separator does not match,
     * and the pattern has no fraction or zone.
     */
    @DateTimeFormat( pattern = "yyyy-MM-dd HH:mm:ss")
    private LocalDateTime orderTime;
    @DateTimeFormat( pattern = "yyyy-MM-dd HH:mm:ss")
    private LocalDateTime paymentTime;
    /**
     * State and type codes are boxed Integers, so an unset code stays null rather than 0, and
     * comparisons should use equals rather than ==.
     */
    private Integer orderState;
    /**
     * Amounts and the quantity are whole Integers with no unit recorded here. Nothing checks that
     * paymentAmount matches orderAmount or that invoiceAmount fits within either.
     */
    private Integer orderAmount;
    private Integer paymentAmount;
    private Integer invoiceState;
    private Integer invoiceType;
    private String orderOrgId;
    private String orderOrgName;
    private String orderUsername;
    /**
     * The invoice recipient fields from here to email are free text stored as given, and this bean
     * enforces no format on the credit code, phone, account number or email.
     */
    private String invoiceOrg;
    private String unifiedSocialCreditCode;
    private String orgAddress;
    private String phone;
    private String accountBank;
    private String accountNumber;
    private String email;
    /**
     * Uses the same binding pattern as orderTime. applyTime and invoiceTime are independent, so an
     * invoice time earlier than the apply time is not rejected here.
     */
    @DateTimeFormat( pattern = "yyyy-MM-dd HH:mm:ss")
    private LocalDateTime applyTime;
    private String applyUser;
    private Integer invoiceAmount;
    private Integer orderQuantity;
    @DateTimeFormat( pattern = "yyyy-MM-dd HH:mm:ss")
    private LocalDateTime invoiceTime;
    private String invoiceNumber;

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

    public String getInvoiceOrg() {
        return invoiceOrg;
    }

    public String getUnifiedSocialCreditCode() {
        return unifiedSocialCreditCode;
    }

    public String getOrgAddress() {
        return orgAddress;
    }

    public String getPhone() {
        return phone;
    }

    public String getAccountBank() {
        return accountBank;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public String getEmail() {
        return email;
    }

    public LocalDateTime getApplyTime() {
        return applyTime;
    }

    public String getApplyUser() {
        return applyUser;
    }

    public Integer getInvoiceAmount() {
        return invoiceAmount;
    }

    public Integer getOrderQuantity() {
        return orderQuantity;
    }

    public LocalDateTime getInvoiceTime() {
        return invoiceTime;
    }

    public String getInvoiceNumber() {
        return invoiceNumber;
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

    public void setInvoiceOrg(String invoiceOrg) {
        this.invoiceOrg = invoiceOrg;
    }

    public void setUnifiedSocialCreditCode(String unifiedSocialCreditCode) {
        this.unifiedSocialCreditCode = unifiedSocialCreditCode;
    }

    public void setOrgAddress(String orgAddress) {
        this.orgAddress = orgAddress;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setAccountBank(String accountBank) {
        this.accountBank = accountBank;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setApplyTime(LocalDateTime applyTime) {
        this.applyTime = applyTime;
    }

    public void setApplyUser(String applyUser) {
        this.applyUser = applyUser;
    }

    public void setInvoiceAmount(Integer invoiceAmount) {
        this.invoiceAmount = invoiceAmount;
    }

    public void setOrderQuantity(Integer orderQuantity) {
        this.orderQuantity = orderQuantity;
    }

    public void setInvoiceTime(LocalDateTime invoiceTime) {
        this.invoiceTime = invoiceTime;
    }

    public void setInvoiceNumber(String invoiceNumber) {
        this.invoiceNumber = invoiceNumber;
    }
}
