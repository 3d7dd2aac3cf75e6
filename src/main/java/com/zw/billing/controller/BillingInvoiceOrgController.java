/*
 * Serves the companies used on recharge order invoices under /billing/invoice/org: listing them,
 * fetching one by a path id and deleting one by a request parameter. Every handler calls
 * BillingInvoiceOrgService inside ControllerTemplate.getResultBean, which turns the return value,
 * or the fixed failure message, into a JsonResultBean.
 */
package com.zw.billing.controller;

import com.zw.billing.domain.BillingInvoiceOrgInfoDO;
import com.zw.billing.service.recharge.BillingInvoiceOrgService;
import com.zw.common.domain.JsonResultBean;
import com.zw.talkback.common.ControllerTemplate;
import com.zw.talkback.util.common.QueryFunction;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping(value = "/billing/invoice/org")
public class BillingInvoiceOrgController {

    @Autowired
    private BillingInvoiceOrgService invoiceOrgService;

    /**
     * 获取充值订单发票企业列表
     * @return  {@link JsonResultBean}
     */
    @ResponseBody
    @RequestMapping(value = "/list", method = RequestMethod.GET)
    public JsonResultBean listInvoiceOrg() {
        // The raw List cast selects the QueryFunction overload; the element type is not checked at
        // this point.
        return ControllerTemplate.getResultBean((QueryFunction<List>) () -> invoiceOrgService.listInvoiceOrg(),
                "获取充值订单发票企业列表失败");
    }

    /**
     * 获取充值订单发票企业详情
     * @return  {@link JsonResultBean}
     */
    @ResponseBody
    @RequestMapping(value = "/{id}", method = RequestMethod.GET)
    public JsonResultBean getInvoiceOrgDetail(@PathVariable Long id) {
        // The id is taken from the URL path, e.g. GET /billing/invoice/org/7 passes 7 to the
        // service.
        return ControllerTemplate.getResultBean(
                (QueryFunction<BillingInvoiceOrgInfoDO>) () -> invoiceOrgService.getInvoiceOrg(id),
                "获取充值订单发票企业详情出错");
    }

    /**
     * 删除充值订单发票企业
     * @return  {@link JsonResultBean}
     */
    @ResponseBody
    @RequestMapping(value = "/del", method = RequestMethod.POST)
    public JsonResultBean deleteInvoiceOrg(@RequestParam Long invoiceOrgId) {
        // @RequestParam makes invoiceOrgId required by default, so Spring rejects a POST without
        // it before this lambda runs; with no cast, the overload follows the return type of
        // deleteInvoiceOrg.
        return ControllerTemplate.getResultBean(
                () -> invoiceOrgService.deleteInvoiceOrg(invoiceOrgId), "删除充值订单发票企业信息失败");
    }
}
