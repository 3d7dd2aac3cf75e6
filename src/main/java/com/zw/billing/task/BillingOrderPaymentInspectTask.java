/*
 * Polls the payment provider for unpaid recharge orders once the payment service is enabled. On
 * bean initialisation a one-thread scheduler runs immediately and then every 30 seconds. Each run
 * fetches unpaid order-time records and queries each order. Orders whose trade state is SUCCESS
 * are passed to updatePaymentCallback, and the whole fetched list then goes to the timeout
 * listener.
 */
package com.zw.billing.task;

import com.zw.billing.common.BillingOrderTimeoutListen;
import com.zw.billing.common.WechatPay;
import com.zw.billing.domain.BillingOrderTimeDO;
import com.zw.billing.domain.WechatTransactionDTO;
import com.zw.billing.service.recharge.BillingRechargeOrderService;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.annotation.PostConstruct;

import org.apache.commons.collections4.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class BillingOrderPaymentInspectTask {

    private final Logger log = LoggerFactory.getLogger(BillingOrderPaymentInspectTask.class);

    @Autowired
    private WechatPay wechatPay;
    @Autowired
    private BillingRechargeOrderService billingOrderService;
    @Autowired
    private BillingOrderTimeoutListen orderTimeoutListen;

    @PostConstruct
    private void paymentInspectTask() {
        // With payments disabled no scheduler is created, so nothing is ever polled.
        if (!billingOrderService.paymentServiceEnable()) {
            return;
        }
        // With a single thread, runs never overlap; a run lasting longer than 30 seconds just
        // delays the next one.
        ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);
        scheduler.scheduleAtFixedRate(() -> {
            try {
                List<BillingOrderTimeDO> unpaidOrderTime = billingOrderService.getUnpaidOrderTime();
                if (CollectionUtils.isEmpty(unpaidOrderTime)) {
                    return;
                }
                unpaidOrderTime.forEach(orderTimeDO -> {
                    try {
                        WechatTransactionDTO wechatTransactionDTO = wechatPay.queryOrder(orderTimeDO.getOrderId());
                        // Only the exact state string SUCCESS counts as paid; a null result or any
                        // other state leaves the order for the next poll.
                        if (Objects.isNull(wechatTransactionDTO) || !Objects.equals("SUCCESS", wechatTransactionDTO.getTradeState())) {
                            return;
                        }
                        billingOrderService.updatePaymentCallback(wechatTransactionDTO);
                    } catch (Exception e) {
                        // Catching per order lets one failed query be logged without stopping the
                        // rest of the list.
                        log.error("查询订单{}支付状态失败", orderTimeDO.getOrderId(), e);
                    }
                });
                // The listener receives the list as fetched before the updates above, including
                // orders just marked paid.
                orderTimeoutListen.handlerOrderTimeout(unpaidOrderTime);
            } catch (Exception e) {
                // scheduleAtFixedRate cancels all later runs once a run throws, so this catch
                // keeps the polling alive.
                log.error("定时查询订单支付状态失败", e);
            }
        }, 0, 30, TimeUnit.SECONDS);
    }
}
