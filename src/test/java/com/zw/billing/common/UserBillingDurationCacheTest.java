/*
 * Checks the per-user, per-device-type duration balance read and deducted through
 * UserBillingDurationCache against a row written straight to the database, including a deduction
 * larger than what is left.
 */
package com.zw.billing.common;

import com.zw.billing.constant.BillingDeviceTypeEnum;

import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;

import static org.assertj.core.api.Assertions.assertThat;

@SpringBootTest
class UserBillingDurationCacheTest {

    @Autowired
    private UserBillingDurationCache cache;

    @Autowired
    private JdbcTemplate jdbc;

    @Test
    void readsTheBalanceAndDeductsNoMoreThanIt() {
        String userId = UUID.randomUUID().toString();
        // The row has device type 1 and value 10, and the next assertion expects it to be the
        // smart video balance of 10. A random user id keeps the row apart from other tests' data.
        jdbc.update("INSERT INTO zw_m_user_billing_duration VALUES (?, 1, 10)", userId);
        BillingDeviceTypeEnum video = BillingDeviceTypeEnum.SMART_VIDEO_TERMINAL;
        assertThat(cache.getUserDuration(userId, video)).isEqualTo(10);
        // A device type with no row reads as zero rather than failing.
        assertThat(cache.getUserDuration(userId, BillingDeviceTypeEnum.SENSOR_TERMINAL)).isZero();
        assertThat(cache.deductUserDuration(userId, video, 8)).isTrue();
        // After deducting 8 from 10 only 2 remain, so asking for 3 is refused, and the following
        // read shows the refused call left the balance at 2.
        assertThat(cache.deductUserDuration(userId, video, 3)).isFalse();
        assertThat(cache.getUserDuration(userId, video)).isEqualTo(2);
    }
}
