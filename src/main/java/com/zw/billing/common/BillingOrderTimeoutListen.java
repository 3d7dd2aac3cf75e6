/*
 * Moves unpaid recharge orders to a timeout state once DEFAULT_OVER_TIME minutes have passed since
 * they were placed. addListener schedules a delayed event on DelayedEventTrigger keyed by the
 * order id and records the id in a static map; when the event fires it calls updateOrderFailed and
 * drops the id, while removeListener cancels both. handlerOrderTimeout handles a batch of unpaid
 * orders, marking overdue ones in one update call and scheduling the rest for their remaining
 * minutes.
 */
package com.zw.billing.common;

import com.zw.billing.domain.BillingOrderTimeDO;
import com.zw.billing.service.recharge.BillingRechargeOrderService;
import com.zw.platform.util.common.DelayedEventTrigger;

import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import org.apache.commons.collections4.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Component;

/**
 * @apiNote 计费订单超时监听器，超过10分钟变成支付超时
 */
@Component
public class BillingOrderTimeoutListen {

    private static Logger logger = LoggerFactory.getLogger(BillingOrderTimeoutListen.class);

    /**
     * 事件触发器
     */
    @Autowired
    private DelayedEventTrigger trigger;

    /**
     * Lazy injection gives a proxy, so the order service is only resolved on first use.
     */
    @Lazy
    @Autowired
    private BillingRechargeOrderService orderService;

    /**
     * 用于判断该订单是否已经设置处理支付的监听器了
     */
    private static final Map<String, String> TIME_OUT_LISTEN_ORDER_MAP = new ConcurrentHashMap<>(16);

    /**
     * 默认支付时间
     */
    public static final int DEFAULT_OVER_TIME = 10;

    /**
     * 订单超时处理
     * 默认支付时间10分钟超时，同时扫描未支付订单，将没完成的未支付订单扔到任务触发器中
     */
    public void handlerOrderTimeout(List<BillingOrderTimeDO> unpaidOrderTime) {
        if (CollectionUtils.isEmpty(unpaidOrderTime)) {
            return;
        }
        List<String> overTimeOrderIds = new ArrayList<>();
        unpaidOrderTime.stream().filter(data -> !TIME_OUT_LISTEN_ORDER_MAP.containsKey(data.getOrderId()))
                .forEach(unpaidOrderTimeDO -> {
                    String orderId = unpaidOrderTimeDO.getOrderId();
                    LocalDateTime now = LocalDateTime.now();
                    LocalDateTime orderTime = unpaidOrderTimeDO.getOrderTime();
                    // MINUTES.between truncates: an order placed 7 min 40 s ago counts as 7, so
                    // its event is scheduled 3 minutes out and fires about 10 min 40 s after the
                    // order.
                    int elapsedMinutes = (int) ChronoUnit.MINUTES.between(orderTime, now);
                    if (elapsedMinutes >= DEFAULT_OVER_TIME){
                        //如果已经大于默认超时时间，则批量更新
                        overTimeOrderIds.add(unpaidOrderTimeDO.getOrderId());
                        return;
                    }
                    // The order id is the event key, the same id removeListener cancels by.
                    trigger.addEvent(DEFAULT_OVER_TIME - elapsedMinutes, TimeUnit.MINUTES, getEventRunnable(orderId), orderId);
                });
        // Overdue orders go in a single batch update instead of one event each.
        if (!overTimeOrderIds.isEmpty()){
            orderService.updateOrderOvertimePayment(overTimeOrderIds);
        }
    }

    private Runnable getEventRunnable(String orderId) {
        return () -> {
            orderService.updateOrderFailed(orderId);
            TIME_OUT_LISTEN_ORDER_MAP.remove(orderId);
        };
    }

    /**
     * 添加时间监听器
     *
     * @param orderId
     */
    public void addListener(String orderId) {
        // An id already in the map keeps its first event; a repeated call does not restart the 10
        // minutes.
        if (TIME_OUT_LISTEN_ORDER_MAP.containsKey(orderId)){
            return;
        }
        trigger.addEvent(DEFAULT_OVER_TIME, TimeUnit.MINUTES, getEventRunnable(orderId), orderId);
        TIME_OUT_LISTEN_ORDER_MAP.put(orderId, orderId);
    }

    /**
     * 移除时间监听器
     *
     * @param orderId
     */
    public void removeListener(String orderId) {
        trigger.cancelEvent(orderId);
        TIME_OUT_LISTEN_ORDER_MAP.remove(orderId);
    }
}
