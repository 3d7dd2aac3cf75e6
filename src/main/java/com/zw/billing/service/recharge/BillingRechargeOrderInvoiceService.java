/*
 * Declares the invoice-application operations on recharge orders: apply for an invoice over a set
 * of orders, cancel by order id, mark as issued, and list page by page.
 * BillingRechargeOrderInvoiceServiceImpl implements these with Redis locks and state checks.
 */
package com.zw.billing.service.recharge;

import com.github.pagehelper.Page;
import com.zw.billing.dto.recharge.invoice.BillingOrderApplyInvoiceReq;
import com.zw.billing.dto.recharge.invoice.BillingOrderInvoiceIssuedReq;
import com.zw.billing.dto.recharge.invoice.BillingOrderInvoiceListDTO;
import com.zw.billing.dto.recharge.invoice.BillingOrderInvoiceListReq;

public interface BillingRechargeOrderInvoiceService {


    /**
     * 新增订单发票申请
     *
     * @param applyInvoiceReq 申请信息
     */
    void saveInvoiceApply(BillingOrderApplyInvoiceReq applyInvoiceReq);


    /**
     * 根据orderId撤销申请
     *
     * @param orderId 订单ID
     */
    void updateCancelApplyByOrderId(String orderId);

    /**
     * 更新发票申请为已开票
     *
     * @param issuedReq 已开票信息
     */
    void updateInvoiceIssued(BillingOrderInvoiceIssuedReq issuedReq);

    /**
     * 分页查询开票信息
     *
     * @param invoiceListReq 分页查询条件
     * @return 发票信息
     */
    Page<BillingOrderInvoiceListDTO> listInvoiceInfo(BillingOrderInvoiceListReq invoiceListReq);
}
