/*
 * Stores one organisation's invoicing details: name, unified social credit code, address, phone,
 * bank, account number, email, and the username that created the record. Accessors store and
 * return values unchanged.
 */
package com.zw.billing.domain;

public class BillingInvoiceOrgInfoDO {

    /**
     * Long id, unlike the String ids of the order and invoice classes in this package.
     */
    private Long id;

    /**
     * invoiceOrg through email share names and types with BillingOrderInvoiceDO, so an invoice can
     * be filled from this record field for field.
     */
    private String invoiceOrg;

    private String unifiedSocialCreditCode;

    private String orgAddress;

    private String phone;

    private String accountBank;

    private String accountNumber;

    private String email;

    /**
     * Has no counterpart field in BillingOrderInvoiceDO, so a field-for-field copy leaves it
     * behind.
     */
    private String createDataUsername;

    public Long getId() {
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

    public String getCreateDataUsername() {
        return createDataUsername;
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

    public void setCreateDataUsername(String createDataUsername) {
        this.createDataUsername = createDataUsername;
    }
}
