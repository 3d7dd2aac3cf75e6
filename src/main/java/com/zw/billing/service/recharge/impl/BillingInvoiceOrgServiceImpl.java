/*
 * Saves, lists, loads and deletes the company details used on invoices, through
 * BillingInvoiceOrgDao. Saving builds a new record from the company fields of an invoice
 * application request and stamps it with the current username. Listing, loading by id and deleting
 * pass straight to the DAO without extra checks.
 */
package com.zw.billing.service.recharge.impl;

import com.zw.billing.domain.BillingInvoiceOrgInfoDO;
import com.zw.billing.dto.recharge.invoice.BillingInvoiceOrgListDTO;
import com.zw.billing.dto.recharge.invoice.BillingOrderApplyInvoiceReq;
import com.zw.billing.repository.BillingInvoiceOrgDao;
import com.zw.billing.service.recharge.BillingInvoiceOrgService;
import com.zw.common.SystemHelper;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class BillingInvoiceOrgServiceImpl implements BillingInvoiceOrgService {

    @Autowired
    private BillingInvoiceOrgDao invoiceOrgDao;

    @Override
    public void saveInvoiceOrg(BillingOrderApplyInvoiceReq applyInvoiceReq) {
        invoiceOrgDao.saveInvoiceOrgInfo(builderInvoiceOrgDO(applyInvoiceReq));
    }

    /**
     * Copies only the company name, unified social credit code, address, phone, bank, account
     * number and email; the request's amount, invoice type and order ids are not kept here.
     */
    private BillingInvoiceOrgInfoDO builderInvoiceOrgDO(BillingOrderApplyInvoiceReq applyInvoiceReq) {
        BillingInvoiceOrgInfoDO invoiceOrgDO = new BillingInvoiceOrgInfoDO();
        invoiceOrgDO.setInvoiceOrg(applyInvoiceReq.getInvoiceOrg());
        invoiceOrgDO.setUnifiedSocialCreditCode(applyInvoiceReq.getUnifiedSocialCreditCode());
        invoiceOrgDO.setOrgAddress(applyInvoiceReq.getOrgAddress());
        invoiceOrgDO.setPhone(applyInvoiceReq.getPhone());
        invoiceOrgDO.setAccountBank(applyInvoiceReq.getAccountBank());
        invoiceOrgDO.setAccountNumber(applyInvoiceReq.getAccountNumber());
        invoiceOrgDO.setEmail(applyInvoiceReq.getEmail());
        // The creator is the logged-in user when the record is saved, not a value taken from the
        // request.
        invoiceOrgDO.setCreateDataUsername(SystemHelper.getCurrentUsername());
        return invoiceOrgDO;
    }

    @Override
    public List<BillingInvoiceOrgListDTO> listInvoiceOrg() {
        // Returns whatever the DAO lists, with no filter or paging applied here.
        return invoiceOrgDao.listInvoiceOrgInfo();
    }

    @Override
    public BillingInvoiceOrgInfoDO getInvoiceOrg(Long invoiceOrgId) {
        return invoiceOrgDao.getInvoiceOrgInfoById(invoiceOrgId);
    }

    @Override
    public void deleteInvoiceOrg(Long invoiceOrgId) {
        invoiceOrgDao.delInvoiceOrg(invoiceOrgId);
    }
}
