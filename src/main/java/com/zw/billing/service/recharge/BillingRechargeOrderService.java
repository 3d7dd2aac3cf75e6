package com.zw.billing.service.recharge;

import com.github.pagehelper.Page;
import com.zw.billing.domain.BillingOrderTimeDO;
import com.zw.billing.domain.WechatTransactionDTO;
import com.zw.billing.dto.recharge.BillingOrderAndInvDetailDTO;
import com.zw.billing.dto.recharge.BillingOrderListReq;
import com.zw.billing.dto.recharge.BillingOrderPaymentStateDTO;
import com.zw.billing.dto.recharge.BillingRechargeOrderListDTO;
import com.zw.billing.dto.recharge.BillingRechargeOrderListStaDTO;
import com.zw.billing.dto.recharge.BillingRechargeReq;
import com.zw.common.domain.JsonResultBean;

import java.util.List;
import java.util.Set;

import javax.servlet.http.HttpServletResponse;

/**
 * Recharge order lifecycle, covering payment, listing, export and the per-order invoice state.
 */
public interface BillingRechargeOrderService {

    /**
     * 支付服务是否可用
     *
     * @return true:正常 false:异常不能下单
     */
    boolean paymentServiceEnable();

    /**
     * @param rechargeReq 充值信息
     * @return 返回给前端的信息
     */
    JsonResultBean addRechargeOrder(BillingRechargeReq rechargeReq);

    /**
     * 更新订单回调逻辑
     *
     * @param callback 回调信息
     * @return true:更新订单,  false:订单已处理
     */
    boolean updatePaymentCallback(WechatTransactionDTO callback);

    /**
     * 获取订单支付状态
     *
     * @param orderId 订单id
     */
    BillingOrderPaymentStateDTO getOrderPaymentState(String orderId);


    /**
     * 分页查询订单信息
     *
     * @param req 查询周期
     * @return 订单信息
     */
    Page<BillingRechargeOrderListDTO> listRechargeOrder(BillingOrderListReq req);

    /**
     * 查询未支付订单时间
     *
     * @return 订单时间
     */
    List<BillingOrderTimeDO> getUnpaidOrderTime();

    /**
     * 更新订单支付状态为失败
     *
     * @param orderId 订单ID
     */
    void updateOrderFailed(String orderId);

    /**
     * 更新订单支付状态为超时
     *
     * @param orderId 订单ID
     */
    void updateOrderOvertimePayment(List<String> orderId);

    /**
     * 导出订单信息
     *
     * @param listReq  搜索条件
     * @param response 响应
     */
    void exportRechargeOrderList(BillingOrderListReq listReq, HttpServletResponse response) throws Exception;

    /**
     * 查询订单count面板
     *
     * @param listReq 搜索条件
     * @return 面板信息
     */
    BillingRechargeOrderListStaDTO getOrderListAmountStatistic(BillingOrderListReq listReq);

    /**
     * 查询订单及订单申请信息
     *
     * @param orderId 订单ID
     * @return 订单及订单申请信息
     */
    BillingOrderAndInvDetailDTO getOrderDetail(String orderId);

    /**
     * 删除订单
     *
     * @param orderId 订单ID
     */
    void deleteOrder(String orderId);

    /**
     * 校验订单是否可以申请发票, 且发票金额等于订单金额
     *
     * @param orderIds 订单id
     * @param amount 开票金额 分
     * @return true:通过, false:存在不通过
     */
    boolean checkOrderInvoice(Set<String> orderIds, Integer amount);

    /**
     * 更新订单为申请发票
     *
     * @param oldOrderIdList 订单ID
     */
    void updateOrderInvoiceApply(Set<String> oldOrderIdList);

    /**
     * 更新订单为已开票
     *
     * @param orderIds 订单ID
     */
    void updateOrderInvoiceIssued(Set<String> orderIds);

    /**
     * 更新订单为未开票
     *
     * @param orderIds 订单ID
     */
    void updateOrderInvoiceNotApply(Set<String> orderIds);
}
