/*
 * MyBatis mapper for recharge orders, covering creation, payment state changes, invoice state
 * changes, deletion and queries. Payment state moves through separate update methods for success,
 * failure and timeout; the timeout update takes a batch of ids, while the others take one. Invoice
 * state changes in bulk through three methods, each taking a Set of order ids. listRechargeOrder
 * and listRechargeOrderSta take the same five filter parameters, so a list page and its totals can
 * be queried with identical arguments.
 */
package com.zw.billing.repository;

import com.zw.billing.domain.BillingOrderInvoiceAmountDO;
import com.zw.billing.domain.BillingOrderPaymentDO;
import com.zw.billing.domain.BillingOrderTimeDO;
import com.zw.billing.domain.BillingRechargeOrderDO;
import com.zw.billing.domain.BillingRechargeOrderListStaDO;
import com.zw.billing.dto.recharge.BillingOrderAndInvDetailDTO;
import com.zw.billing.dto.recharge.BillingOrderPaymentStateDTO;
import com.zw.billing.dto.recharge.BillingRechargeOrderListDTO;

import java.time.LocalDateTime;
import java.util.List;
import java.util.Set;

import org.apache.ibatis.annotations.Param;

/**
 * @Description BillingRechargeOrderDao
 **/

public interface BillingRechargeOrderDao {

    /**
     * 增加充值订单
     *
     * @param billingRechargeOrderDO BillingRechargeOrderDO
     * @return 是否成功
     */
    boolean addRechargeOrder(BillingRechargeOrderDO billingRechargeOrderDO);

    /**
     * 更新订单状态
     *
     * @param orderId     订单id
     * @param orderStatus 订单状态
     */
    void updateRechargeOrderState(@Param("orderId") String orderId, @Param("state") Integer orderStatus);

    /**
     * 更新订单支付信息
     *
     * @param billingOrderPaymentDO BillingOrderPaymentDO
     * @return 是否成功
     */
    boolean updatePaymentInfo(BillingOrderPaymentDO billingOrderPaymentDO);

    /**
     * 修改状态为支付成功
     *
     * @param orderId 订单Id
     */
    void updateOrderPaymentSuccess(@Param("orderId") String orderId);

    /**
     * 修改主订单不成功
     *
     * @param orderId 支付订单id
     */
    void updateOrderPaymentFailure(@Param("orderId") String orderId);

    /**
     * 超时后修改订单状态
     *
     * @param ids 订单号
     */
    void updateOrderOvertimePayment(@Param("orderIds") List<String> ids);

    /**
     * 删除订单
     *
     */
    void deleteRechargeOrder(@Param("orderId") String orderId);

    /**
     * 更新发票状态为 申请开具发票中
     *
     * @param orderIds 订单id
     */
    void updateInvoiceApply(@Param("orderIds") Set<String> orderIds);

    /**
     * 更新发票状态为 开票完成
     *
     * @param orderIds 订单id
     */
    void updateInvoiceIssued(@Param("orderIds") Set<String> orderIds);

    /**
     * 更新发票状态为 未申请开具发票
     *
     * @param orderIds 订单id
     */
    void updateInvoiceNotApply(@Param("orderIds") Set<String> orderIds);

    /**
     * 根据id查询订单
     *
     */
    BillingRechargeOrderDO getOrderByOrderNumber(@Param("orderId") String orderId);

    /**
     * 获取未支付订单的时间
     */
    List<BillingOrderTimeDO> getUnpaidOrderTime();

    /**
     * 根据订单id查询订单的支付状态是否是已支付
     */
    BillingOrderPaymentStateDTO getOrderPaymentState(@Param("orderId") String orderId, @Param("userId") String userId);

    /**
     * 获取充值订单列表
     */
    List<BillingRechargeOrderListDTO> listRechargeOrder(@Param("orgIds") Set<String> orgs, @Param("startTime") LocalDateTime startTime, @Param("endTime") LocalDateTime endTime, @Param("orderState") Integer orderState, @Param("invoiceState") Integer invoiceState);

    /**
     * 充值订单列表--支付金额和套餐月份的统计
     */
    BillingRechargeOrderListStaDO listRechargeOrderSta(@Param("orgIds") Set<String> orgs, @Param("startTime") LocalDateTime startTime, @Param("endTime") LocalDateTime endTime, @Param("orderState") Integer orderState, @Param("invoiceState") Integer invoiceState);

    /**
     * 根据订单id查询订单状态
     */
    Integer getOrderState(@Param("orderId") String orderId);

    /**
     * Takes the same orderId parameter name as getOrderByOrderNumber and returns the same
     * BillingRechargeOrderDO type.
     */
    BillingRechargeOrderDO getOrderById(@Param("orderId") String orderId);

    /**
     * 查询订单里套餐的信息
     */
    List<BillingOrderInvoiceAmountDO> findNotInvoiceOrder(@Param("orderIds") Set<String> orderIds);

    BillingOrderAndInvDetailDTO getOrderAndInvoiceInfo(String orderId);
}
