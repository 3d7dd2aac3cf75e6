/*
 * Defines billing Redis keys as a format pattern paired with a database index, exposed through
 * RedisKeysConvert so shared Redis helpers can build a concrete key and pick the database.
 * Patterns containing %s take one argument that scopes a lock or set to one id. Lock keys sit in
 * database 2, the expiry sets in 12, the monitor sets and package cache in 10, and the order
 * serial in 1.
 */
package com.zw.billing.constant;

import com.zw.platform.basic.constant.RedisKeysConvert;

public enum UserBillingRedisKeyEnum implements RedisKeysConvert {

    /**
     * 计费系统锁
     */
    USER_BILLING_LOCK("USER_BILLING_LOCK:%s",2),

    /**
     * 将要到期的终端服务ID集合
     */
    BILLING_SERVICE_EXPIRE_SET("BILLING_SERVICE_EXPIRE_SET:%s", 12),

    /**
     * 已到期的终端服务集合
     */
    BILLING_SERVICE_ALREADY_EXPIRE_SET("BILLING_SERVICE_ALREADY_EXPIRE_SET:%s", 12),

    /**
     * 终端实时监控设备集合
     */
    BILLING_DEVICE_MONITOR_SET("BILLING_DEVICE_MONITOR_SET:%s", 10),

    /**
     * 终端实时监控设备集合的KEY匹配模式
     */
    BILLING_DEVICE_MONITOR_SET_PATTERN("BILLING_DEVICE_MONITOR_SET:*", 10),

    /**
     * 计费设备续期锁
     */
    BILLING_MONITOR_RENEW_LOCK("BILLING_MONITOR_RENEW_LOCK:%s", 2),

    /**
     * 计费设备更新类型锁
     */
    BILLING_MONITOR_DEVICE_TYPE_UPDATE_LOCK("BILLING_MONITOR_DEVICE_TYPE_UPDATE_LOCK:%s", 2),

    /**
     * 终端计费套餐缓存集合
     */
    BILLING_RECHARGE_PACKAGE_MAP("BILLING_RECHARGE_PACKAGE", 10),

    /**
     * 终端充值订单流水号
     */
    BILLING_RECHARGE_ORDER_SERIAL("BILLING_RECHARGE_ORDER_SERIAL", 1),

    /**
     * 终端充值微信支付回调锁
     */
    BILLING_WECHAT_PAY_CALL_BACK_LOCK("BILLING_WECHAT_PAY_CALL_BACK_LOCK:%s", 2),

    /**
     * 终端充值订单发票申请锁
     */
    BILLING_ORDER_INVOICE_APPLY_LOCK("BILLING_ORDER_INVOICE_APPLY_LOCK:%s", 2),

    /**
     * 终端充值订单发票撤销锁
     */
    BILLING_ORDER_INVOICE_CANCEL_LOCK("BILLING_ORDER_INVOICE_CANCEL_LOCK:%s", 2),

    /**
     * 终端充值订单发票已开具锁
     */
    BILLING_ORDER_INVOICE_ISSUED_LOCK("BILLING_ORDER_INVOICE_ISSUED_LOCK:%s", 2);

    /**
     * Holds a format string with one %s placeholder or a fixed key name; the monitor-set pattern
     * entry holds a '*' wildcard instead, so it matches every key built from its %s sibling.
     */
    private final String pattern;

    /**
     * Redis database number the key lives in; the monitor set and its wildcard pattern both use
     * 10, so the pattern matches in the same database as the keys it targets.
     */
    private final int dbIndex;

    @Override
    public String getPattern() {
        return this.pattern;
    }

    @Override
    public int getDbIndex() {
        return this.dbIndex;
    }

    UserBillingRedisKeyEnum(String pattern, int dbIndex) {
        this.pattern = pattern;
        this.dbIndex = dbIndex;
    }
}
