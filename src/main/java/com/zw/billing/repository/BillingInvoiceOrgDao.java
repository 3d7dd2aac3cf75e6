/*
 * MyBatis mapper for invoice title records: save, delete by numeric id, list all, and fetch one by
 * id.
 */
package com.zw.billing.repository;

import com.zw.billing.domain.BillingInvoiceOrgInfoDO;
import com.zw.billing.dto.recharge.invoice.BillingInvoiceOrgListDTO;

import java.util.List;

/**
 * @Description 计费发票抬头
 **/
public interface BillingInvoiceOrgDao {

    /**
     * 保存发票抬头信息
     *
     */
    void saveInvoiceOrgInfo(BillingInvoiceOrgInfoDO invoiceOrgInfoDO);

    /**
     * 删除发票抬头信息
     *
     */
    void delInvoiceOrg(Long id);

    /**
     * 发票抬头列表
     *
     */
    List<BillingInvoiceOrgListDTO> listInvoiceOrgInfo();

    /**
     * Looks up records by the same Long key that delInvoiceOrg takes.
     */
    BillingInvoiceOrgInfoDO getInvoiceOrgInfoById(Long invoiceOrgId);

}
