package com.zw.billing.common;

import com.zw.billing.RechargeTestSupport;
import com.zw.billing.domain.BillingOrderTimeDO;
import com.zw.billing.service.recharge.BillingRechargeOrderService;

import java.time.LocalDateTime;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

import static org.junit.jupiter.api.Assertions.assertEquals;

class BillingOrderTimeoutListenTest extends RechargeTestSupport {

    @Autowired
    private BillingOrderTimeoutListen timeoutListen;

    @Autowired
    private BillingRechargeOrderService orderService;

    @Autowired
    private WechatPay wechatPay;

    /**
     * The order made here waits on its 10 minute event; the scan after a restart (no event) fails an order older
     * than that at once, and the event's work fails the order and closes it at WeChat Pay.
     */
    @Test
    void unpaidOrderFailsAfterItsTimeout() throws Exception {
        String scanned = order(500, "pkg-2-30");
        // Drops the order's pending timeout event so that only the scan below can fail it.
        timeoutListen.removeListener(scanned);
        BillingOrderTimeDO orderTime = new BillingOrderTimeDO();
        orderTime.setOrderId(scanned);
        // Exactly DEFAULT_OVER_TIME minutes old, as an order found after a restart would be; this
        // age already counts as timed out.
        orderTime.setOrderTime(LocalDateTime.now().minusMinutes(BillingOrderTimeoutListen.DEFAULT_OVER_TIME));
        timeoutListen.handlerOrderTimeout(List.of(orderTime));
        assertEquals("2", paymentState(scanned));

        String timed = order(500, "pkg-2-30");
        // This is the work the timeout event runs. It fails the order and closes it at WeChat Pay.
        orderService.updateOrderFailed(timed);
        assertEquals("2", paymentState(timed));
        assertEquals("CLOSED", wechatPay.queryOrder(timed).getTradeState());
    }
}
