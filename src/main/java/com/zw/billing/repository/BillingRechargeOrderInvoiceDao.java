package com.zw.billing.repository;

import com.zw.billing.domain.BillingOrderInvoiceDO;
import com.zw.billing.dto.recharge.invoice.BillingOrderInvoiceListDTO;

import java.time.LocalDateTime;
import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * @Description BillingRechargeOrderInvoiceDao 发票信息
 **/

public interface BillingRechargeOrderInvoiceDao {

    /**
     * 增加发票记录
     *
     */
    void addInvoiceApply(BillingOrderInvoiceDO invoiceDO);

    /**
     * 根据发票id删除发票记录
     *
     */
    void deleteInvoiceApply(String invoiceId);

    /**
     * 更新发票
     *
     */
    void updateInvoiceIssued(@Param("invoiceId") String invoiceId, @Param("invoiceNumber") String invoiceNumber, @Param("invoiceUser") String invoiceUser, @Param("invoiceTime") LocalDateTime invoiceTime);

    /**
     * 获取发票列表
     *
     */
    List<BillingOrderInvoiceListDTO> listInvoiceInfo(@Param("startTime") LocalDateTime startTime, @Param("endTime") LocalDateTime endTime, @Param("state") Integer state, @Param("fuzzyOrgName") String fuzzyOrgName);

    /**
     * 查询发票信息
     *
     */
    BillingOrderInvoiceDO getInvoiceById(String id);

    /**
     * 查询发票信息
     *
     * @param orderId 订单id
     */
    BillingOrderInvoiceDO findInvoiceByOrderId(String orderId);
}
