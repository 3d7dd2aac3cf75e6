package com.zw.billing.util;

import com.zw.billing.constant.UserBillingRedisKeyEnum;
import com.zw.platform.basic.core.RedisHelper;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

/**
 * Recharge order numbers: the time to the second and a serial kept in Redis, 20 digits.
 */
public final class BillingOrderNumberUtil {
    private static final DateTimeFormatter FORMAT = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");

    private BillingOrderNumberUtil() {
    }

    public static String getOrderNumber() {
        long serial = RedisHelper.increment(UserBillingRedisKeyEnum.BILLING_RECHARGE_ORDER_SERIAL.of());
        // The serial keeps its last six digits, zero-padded: 1234567 gives 234567, and 42 gives
        // 000042. Fourteen time digits plus six give 20.
        return LocalDateTime.now().format(FORMAT) + String.format("%06d", serial % 1000000);
    }
}
