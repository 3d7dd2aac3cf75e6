/*
 * Serves recharge flows under /billing/recharge/: package listing, order creation, payment state
 * lookup, paged order listing, export, amount statistics, order detail and deletion of invalid
 * orders. Package data comes from BillingRechargePackageService and everything else from
 * BillingRechargeOrderService. Each handler wraps its service call in the ControllerTemplate
 * helper that fits its response: a JsonResultBean, a PageGridBean, or output written to the
 * servlet response. The list, export and statistics endpoints all bind BillingOrderListReq, so one
 * filter set drives all three.
 */
package com.zw.billing.controller;

import com.zw.billing.dto.recharge.BillingOrderAndInvDetailDTO;
import com.zw.billing.dto.recharge.BillingOrderListReq;
import com.zw.billing.dto.recharge.BillingOrderPaymentStateDTO;
import com.zw.billing.dto.recharge.BillingRechargeOrderListStaDTO;
import com.zw.billing.dto.recharge.BillingRechargeReq;
import com.zw.billing.service.recharge.BillingRechargeOrderService;
import com.zw.billing.service.recharge.BillingRechargePackageService;
import com.zw.common.domain.JsonResultBean;
import com.zw.common.domain.PageGridBean;
import com.zw.talkback.common.ControllerTemplate;
import com.zw.talkback.util.common.QueryFunction;
import com.zw.talkback.util.common.QueryResultBeanFunction;

import java.util.List;

import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * The base path ends with a slash and the method paths start without one, so "order/list" resolves
 * to /billing/recharge/order/list.
 */
@Controller
@RequestMapping(value = "/billing/recharge/")
public class BillingRechargeController {

    @Autowired
    private BillingRechargePackageService packageService;

    @Autowired
    private BillingRechargeOrderService orderService;

    /**
     * 获取用户充值计费套餐列表
     * @return  {@link JsonResultBean}
     */
    @ResponseBody
    @RequestMapping(value = "package/list", method = RequestMethod.GET)
    public JsonResultBean listPackage() {
        // The raw List cast selects the QueryFunction overload, so the package list is returned as
        // the bean's data.
        return ControllerTemplate.getResultBean((QueryFunction<List>) () -> packageService.getRechargePackage(),
                "获取充值套餐失败");
    }

    /**
     * 生成充值订单
     * @return  {@link JsonResultBean}
     */
    @ResponseBody
    @RequestMapping(value = "order", method = RequestMethod.POST)
    public JsonResultBean createRechargeOrder(BillingRechargeReq rechargeReq) {
        // The cast to QueryResultBeanFunction, rather than QueryFunction, selects a different
        // getResultBean overload from the data-returning endpoints, matching what addRechargeOrder
        // returns.
        return ControllerTemplate.getResultBean(
                (QueryResultBeanFunction) () -> orderService.addRechargeOrder(rechargeReq), "充值订单生成失败");
    }

    /**
     * 获取用户充值订单支付状态
     * @return  {@link JsonResultBean}
     */
    @ResponseBody
    @RequestMapping(value = "order/payment/{orderId}", method = RequestMethod.GET)
    public JsonResultBean getOrderPaymentState(@PathVariable String orderId) {
        // Looks up payment state by the order id from the path, with the result typed as
        // BillingOrderPaymentStateDTO.
        return ControllerTemplate.getResultBean(
                (QueryFunction<BillingOrderPaymentStateDTO>) () -> orderService.getOrderPaymentState(orderId),
                "获取用户充值订单支付状态失败");
    }

    /**
     * 分页查询充值订单列表
     * @param orderListReq 分页查询入参
     */
    @ResponseBody
    @RequestMapping(value = "order/list", method = RequestMethod.POST)
    public PageGridBean getOrderList(BillingOrderListReq orderListReq) {
        // Binds the same request type as the export and statistics endpoints, so the same filter
        // values give a matching page, file and totals.
        return ControllerTemplate.getPageGridBean(() -> orderService.listRechargeOrder(orderListReq), orderListReq,
                "获取订单列表失败");
    }

    /**
     * 导出充值订单列表
     * @param orderListReq 查询入参
     */
    @ResponseBody
    @RequestMapping(value = "order/list/export", method = RequestMethod.POST)
    public void exportOrderList(BillingOrderListReq orderListReq, HttpServletResponse response) {
        // The method returns void, so all output goes through the HttpServletResponse, which both
        // the template and the service receive; the template also gets a title for the export and
        // a failure message.
        ControllerTemplate.export(() -> orderService.exportRechargeOrderList(orderListReq, response),
                "充值订单列表", response, "导出充值订单列表失败");
    }

    /**
     * 获取充值订单列表统计数据
     * @param orderListReq 查询入参
     */
    @ResponseBody
    @RequestMapping(value = "order/list/statistic", method = RequestMethod.POST)
    public JsonResultBean getOrderListStatistic(BillingOrderListReq orderListReq) {
        // Computes amount totals over the same filters as the listing, returned as one statistics
        // DTO rather than a page.
        return ControllerTemplate.getResultBean(
                (QueryFunction<BillingRechargeOrderListStaDTO>) () -> orderService.getOrderListAmountStatistic(orderListReq),
                "获取充值订单列表统计数据失败");
    }

    /**
     * 获取订单详情
     * @return  {@link JsonResultBean}
     */
    @ResponseBody
    @RequestMapping(value = "order/{orderId}", method = RequestMethod.GET)
    public JsonResultBean getOrderDetail(@PathVariable String orderId) {
        // The order id comes from the path; "order/payment/{orderId}" and "order/list" are
        // separate mappings, so their fixed segments are not taken as an order id here.
        return ControllerTemplate.getResultBean(
                (QueryFunction<BillingOrderAndInvDetailDTO>) () -> orderService.getOrderDetail(orderId),
                "获取订单详情失败");
    }

    /**
     * 删除无效订单
     * @return  {@link JsonResultBean}
     */
    @ResponseBody
    @RequestMapping(value = "order/del", method = RequestMethod.POST)
    public JsonResultBean deleteOrder(String orderId) {
        // orderId is a plain form parameter with no cast on the lambda, so the overload follows
        // the return type of deleteOrder.
        return ControllerTemplate.getResultBean(() -> orderService.deleteOrder(orderId), "删除无效订单失败");
    }
}
