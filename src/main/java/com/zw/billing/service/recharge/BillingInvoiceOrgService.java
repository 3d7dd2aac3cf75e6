package com.zw.billing.service.recharge;

import com.zw.billing.domain.BillingInvoiceOrgInfoDO;
import com.zw.billing.dto.recharge.invoice.BillingInvoiceOrgListDTO;
import com.zw.billing.dto.recharge.invoice.BillingOrderApplyInvoiceReq;

import java.util.List;

/**
 * Stores and reads the company details used on invoices.
 */
public interface BillingInvoiceOrgService {


    /**
     * 保存发票企业信息
     *
     * @param applyInvoiceReq 申请发票入参
     */
    void saveInvoiceOrg(BillingOrderApplyInvoiceReq applyInvoiceReq);

    /**
     * 查询发票企业信息
     *
     * @return 企业信息
     */
    List<BillingInvoiceOrgListDTO> listInvoiceOrg();

    /**
     * 查询发票企业信息
     *
     * @param invoiceOrgId 主键ID
     * @return 企业信息
     */
    BillingInvoiceOrgInfoDO getInvoiceOrg(Long invoiceOrgId);

    /**
     * 删除发票企业信息
     *
     * @param invoiceOrgId 主键ID
     */
    void deleteInvoiceOrg(Long invoiceOrgId);
}
