/*
 * Feeds payment notifications through RechargeTestSupport's notifyPaid and checks the order's
 * payment state and the days credited per device type. A correctly signed notice for the right
 * amount pays the order and credits its package durations once; a bad signature or a wrong amount
 * changes nothing.
 */
package com.zw.billing.controller;

import com.zw.billing.RechargeTestSupport;

import java.util.Map;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

class WechatPayControllerTest extends RechargeTestSupport {

    /**
     * SUM over no rows gives NULL, so a device type with no credited days comes back as null
     * rather than zero.
     */
    private Map<String, Object> days() {
        return jdbc.queryForMap("SELECT SUM(CASE WHEN device_type = 0 THEN duration_value END) AS d0, "
                + "SUM(CASE WHEN device_type = 1 THEN duration_value END) AS d1 "
                + "FROM zw_m_user_billing_duration WHERE user_id = ?", userId);
    }

    @Test
    void signedNotificationPaysTheOrderAndCreditsItsDaysOnce() throws Exception {
        // Two 30-day type 0 packages and one 30-day type 1 package credit 60 and 30 days.
        String orderId = order(5000, "pkg-0-30", "pkg-0-30", "pkg-1-30");
        notifyPaid(orderId, 5000, true).andExpect(status().isOk());
        assertEquals("1", paymentState(orderId));
        assertEquals("60", String.valueOf(days().get("d0")));
        assertEquals("30", String.valueOf(days().get("d1")));
        // A repeated notice for a paid order is still answered with 200 but credits nothing more.
        notifyPaid(orderId, 5000, true).andExpect(status().isOk());
        assertEquals("60", String.valueOf(days().get("d0")));
    }

    @Test
    void badSignatureAndWrongAmountAreRefused() throws Exception {
        String orderId = order(1000, "pkg-0-30");
        notifyPaid(orderId, 1000, false).andExpect(status().isUnauthorized());
        // A signed notice whose amount differs from the order's is rejected with 500, and the
        // order stays unpaid with no days credited.
        notifyPaid(orderId, 999, true).andExpect(status().isInternalServerError());
        assertEquals("0", paymentState(orderId));
        assertEquals(null, days().get("d0"));
    }
}
