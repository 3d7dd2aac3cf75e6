/*
 * Describes one invoice application: the invoicing organisation's details, when and by whom it was
 * applied for, the invoice type, the invoiced amount, how many orders it covers, and its state.
 * Getters and setters pass values through unchecked. The class enforces no relation between
 * fields, for example between invoiceAmount and orderQuantity.
 */
package com.zw.billing.domain;

import java.time.LocalDateTime;

public class BillingOrderInvoiceDO {

    /**
     * String id, while BillingInvoiceOrgInfoDO uses a Long id.
     */
    private String id;

    private String invoiceOrg;

    private String unifiedSocialCreditCode;

    private String orgAddress;

    private String phone;

    private String accountBank;

    private String accountNumber;

    private String email;

    /**
     * LocalDateTime carries no zone or offset, so the value means a time only in the zone the
     * setting code assumed.
     */
    private LocalDateTime applyTime;

    private String applyUser;

    /**
     * invoiceType and invoiceState are boxed Integer codes whose meanings this class does not
     * define.
     */
    private Integer invoiceType;

    /**
     * An Integer like orderAmount in BillingOrderInvoiceAmountDO, so per-order amounts can be
     * added into it without type conversion.
     */
    private Integer invoiceAmount;

    /**
     * Count of orders on this invoice; nothing here ties it to a list of order ids.
     */
    private Integer orderQuantity;

    private Integer invoiceState;

    public String getId() {
        return id;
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

    public Integer getInvoiceType() {
        return invoiceType;
    }

    public Integer getInvoiceAmount() {
        return invoiceAmount;
    }

    public Integer getOrderQuantity() {
        return orderQuantity;
    }

    public Integer getInvoiceState() {
        return invoiceState;
    }

    public void setId(String id) {
        this.id = id;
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

    public void setInvoiceType(Integer invoiceType) {
        this.invoiceType = invoiceType;
    }

    public void setInvoiceAmount(Integer invoiceAmount) {
        this.invoiceAmount = invoiceAmount;
    }

    public void setOrderQuantity(Integer orderQuantity) {
        this.orderQuantity = orderQuantity;
    }

    public void setInvoiceState(Integer invoiceState) {
        this.invoiceState = invoiceState;
    }
}
