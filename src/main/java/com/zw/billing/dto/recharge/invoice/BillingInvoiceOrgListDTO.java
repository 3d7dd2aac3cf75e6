/*
 * Holds one invoice-header choice, a table row id with a company name and credit code, as a plain
 * bean with no logic; each field starts null and is read and written only through its getter and
 * setter.
 */
package com.zw.billing.dto.recharge.invoice;

/**
 * @Description: 发票抬头数据
 **/
public class BillingInvoiceOrgListDTO {
    //表ID
    private Long id;
    //发票抬头企业名称
    private String invoiceOrg;
    //统一社会信用代码
    private String unifiedSocialCreditCode;

    public Long getId() {
        return id;
    }

    public String getInvoiceOrg() {
        return invoiceOrg;
    }

    public String getUnifiedSocialCreditCode() {
        return unifiedSocialCreditCode;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setInvoiceOrg(String invoiceOrg) {
        this.invoiceOrg = invoiceOrg;
    }

    public void setUnifiedSocialCreditCode(String unifiedSocialCreditCode) {
        this.unifiedSocialCreditCode = unifiedSocialCreditCode;
    }
}
