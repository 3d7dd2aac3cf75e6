/*
 * Handles invoices for recharge orders under /billing/recharge/order/invoice: applying for one,
 * cancelling an application, paged listing and marking one as issued. Each handler calls
 * BillingRechargeOrderInvoiceService through ControllerTemplate, which wraps the result or a
 * failure message into a JsonResultBean or PageGridBean. Only the apply endpoint validates its
 * form, and it reports field errors itself instead of reaching the service.
 */
package com.zw.billing.controller;

import com.zw.billing.dto.recharge.invoice.BillingOrderApplyInvoiceReq;
import com.zw.billing.dto.recharge.invoice.BillingOrderInvoiceIssuedReq;
import com.zw.billing.dto.recharge.invoice.BillingOrderInvoiceListReq;
import com.zw.billing.service.recharge.BillingRechargeOrderInvoiceService;
import com.zw.common.domain.JsonResultBean;
import com.zw.common.domain.PageGridBean;
import com.zw.platform.util.common.SpringBindingResultWrapper;
import com.zw.talkback.common.ControllerTemplate;

import javax.validation.Valid;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.validation.BindingResult;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping(value = "/billing/recharge/order/invoice")
public class BillingOrderInvoiceController {

    @Autowired
    private BillingRechargeOrderInvoiceService invoiceService;

    /**
     * 申请充值订单发票
     * @return  {@link JsonResultBean}
     */
    @ResponseBody
    @RequestMapping(value = "/apply", method = RequestMethod.POST)
    public JsonResultBean createOrderInvoiceApply(@Valid BillingOrderApplyInvoiceReq applyInvoiceReq,
        BindingResult bindingResult) {
        // Because BindingResult directly follows the @Valid argument, validation errors are
        // collected here instead of being raised, and the method returns a failed bean with the
        // wrapped messages without calling the service.
        if (bindingResult.hasErrors()) {
            return new JsonResultBean(false, SpringBindingResultWrapper.wrapErrors(bindingResult));
        }
        return ControllerTemplate.getResultBean(() -> invoiceService.saveInvoiceApply(applyInvoiceReq),
                "申请充值订单发票失败");
    }

    /**
     * 撤销充值订单发票申请
     * @return  {@link JsonResultBean}
     */
    @ResponseBody
    @RequestMapping(value = "/cancel", method = RequestMethod.POST)
    public JsonResultBean updateWithdrawApply(String orderId) {
        // orderId is a plain form parameter with no null or blank check here; whatever is bound
        // goes straight to the service.
        return ControllerTemplate.getResultBean(() -> invoiceService.updateCancelApplyByOrderId(orderId),
                "撤销充值订单发票申请失败");
    }

    /**
     * 分页查询发票列表
     * @return  {@link PageGridBean}
     */
    @ResponseBody
    @RequestMapping(value = "/list", method = RequestMethod.POST)
    public PageGridBean getInvoiceList(BillingOrderInvoiceListReq invoiceListReq) {
        // The list request is both captured for the service query and given to the template, which
        // builds the page grid around the result.
        return ControllerTemplate.getPageGridBean(
                () -> invoiceService.listInvoiceInfo(invoiceListReq), invoiceListReq, "获取发票列表出错");
    }

    /**
     * 开具充值订单发票
     * @return  {@link JsonResultBean}
     */
    @ResponseBody
    @RequestMapping(value = "/issued", method = RequestMethod.POST)
    public JsonResultBean updateInvoiceIssued(BillingOrderInvoiceIssuedReq issuedReq) {
        // Unlike the apply request, issuedReq has no @Valid, so any checking of its fields happens
        // inside the service.
        return ControllerTemplate.getResultBean(() -> invoiceService.updateInvoiceIssued(issuedReq), "开具发票出错");
    }
}
