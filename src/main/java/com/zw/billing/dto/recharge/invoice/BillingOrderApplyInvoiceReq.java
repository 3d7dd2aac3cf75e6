/*
 * Carries an invoice request for one or more billing orders: the order ids, the buyer's company,
 * tax, address, bank and contact details, the invoice type and the amount. The rules sit on the
 * fields as Bean Validation annotations and take effect only when a validator checks the object,
 * for example on a validated request body. The setters accept any value, including null. After
 * validation passes, every text field is non-blank, the id set is non-null and non-empty, and the
 * type is 0 or 1.
 */
package com.zw.billing.dto.recharge.invoice;

import java.util.Set;

import javax.validation.constraints.Max;
import javax.validation.constraints.Min;
import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

import org.apache.bval.constraints.NotEmpty;

/**
 * @Description: 计费订单发票申请
 **/
public class BillingOrderApplyInvoiceReq {
    //订单id
    @NotEmpty(message = "订单号必填")
    private Set<String> orderIds;

    //发票抬头企业名称
    @NotBlank(message = "企业名称必填")
    private String invoiceOrg;

    //统一社会信用代码
    @NotBlank(message = "统一社会信用代码必填")
    private String unifiedSocialCreditCode;

    //地址
    @NotBlank(message = "地址必填")
    private String orgAddress;

    //电话
    @NotBlank(message = "电话必填")
    private String phone;

    //开户行
    @NotBlank(message = "开户行必填")
    private String accountBank;

    //账号
    @NotBlank(message = "账号必填")
    private String accountNumber;

    //邮箱
    @NotBlank(message = "邮箱必填")
    private String email;

    //发票类型(0或1)
    @NotNull(message = "发票类型必填")
    @Max(value = 1,message = "发票类型错误")
    @Min(value = 0,message = "发票类型错误")
    private Integer invoiceType;

    //订单金额
    @NotNull(message = "订单金额必填")
    private Integer invoiceAmount;


    public Set<String> getOrderIds() {
        return orderIds;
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
     * Min and Max treat null as valid, which is why the field also carries NotNull; together they
     * allow exactly 0 or 1. A value of 2 fails the Max check, and a value of -1 fails the Min
     * check.
     */
    public Integer getInvoiceType() {
        return invoiceType;
    }

    /**
     * Only null is rejected for this field, so any non-null Integer passes validation.
     */
    public Integer getInvoiceAmount() {
        return invoiceAmount;
    }

    /**
     * Stores the caller's set reference as is, so later changes to that set show through
     * getOrderIds; being a Set, a repeated order id is held once.
     */
    public void setOrderIds(Set<String> orderIds) {
        this.orderIds = orderIds;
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

    public void setInvoiceType(Integer invoiceType) {
        this.invoiceType = invoiceType;
    }

    public void setInvoiceAmount(Integer invoiceAmount) {
        this.invoiceAmount = invoiceAmount;
    }
}
