/*
 * Models one row of the billing-order invoice list. Each row holds the buyer details of an invoice
 * request, who applied and when, the order count and amount, and the invoice time, number and
 * state. It is a mutable bean with no logic: every field starts null and is filled field by field
 * through its setter.
 */
package com.zw.billing.dto.recharge.invoice;

import java.time.LocalDateTime;

import org.springframework.format.annotation.DateTimeFormat;

/**
 * @Description: 计费平台订单发票列表
 **/
public class BillingOrderInvoiceListDTO {
    //表格唯一值
    private String key;

    //id(订单id)
    private String id;

    //发票抬头企业名称
    private String invoiceOrg;

    //统一社会信用代码
    private String unifiedSocialCreditCode;

    //地址
    private String orgAddress;

    //电话
    private String phone;

    //开户行
    private String accountBank;

    //账号
    private String accountNumber;

    //邮箱
    private String email;

    //申请发票时间
    @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    private LocalDateTime applyTime;

    //申请发票人
    private String applyUser;

    //发票类型
    private Integer invoiceType;

    //订单金额
    private Integer invoiceAmount;

    //订单数量
    private Integer orderQuantity;

    //发票开票时间
    @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    private LocalDateTime invoiceTime;

    //发票号码
    private String invoiceNumber;

    //发票状态
    private Integer invoiceState;

    /**
     * The row key is a separate field from id, so code that fills a row sets both; neither is
     * derived from the other here.
     */
    public String getKey() {
        return key;
    }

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

    /**
     * The yyyy-MM-dd HH:mm:ss pattern on this field applies only where Spring's formatting
     * conversion binds or renders it. The stored value is a LocalDateTime with no zone attached.
     */
    public LocalDateTime getApplyTime() {
        return applyTime;
    }

    public String getApplyUser() {
        return applyUser;
    }

    /**
     * Boxed, so null is possible. Unlike the apply request, this class applies no 0-or-1 range
     * check.
     */
    public Integer getInvoiceType() {
        return invoiceType;
    }

    public Integer getInvoiceAmount() {
        return invoiceAmount;
    }

    /**
     * Stored apart from any list of order ids, so nothing in this class keeps it equal to a real
     * count of orders.
     */
    public Integer getOrderQuantity() {
        return orderQuantity;
    }

    /**
     * Uses the same pattern as applyTime. Nothing in this class requires it, or the invoice
     * number, to be set, so either may be null.
     */
    public LocalDateTime getInvoiceTime() {
        return invoiceTime;
    }

    public String getInvoiceNumber() {
        return invoiceNumber;
    }

    public Integer getInvoiceState() {
        return invoiceState;
    }

    public void setKey(String key) {
        this.key = key;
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

    public void setInvoiceTime(LocalDateTime invoiceTime) {
        this.invoiceTime = invoiceTime;
    }

    public void setInvoiceNumber(String invoiceNumber) {
        this.invoiceNumber = invoiceNumber;
    }

    public void setInvoiceState(Integer invoiceState) {
        this.invoiceState = invoiceState;
    }
}
