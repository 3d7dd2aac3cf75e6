/*
 * Keeps recharge order states in a Caffeine cache behind static accessors: getOrderState reads
 * through loadOrderStatus to the DAO on a miss, and putOrderState writes a state directly. The
 * static field is only set by initCache after injection, so the static methods need the bean to be
 * initialized first.
 */
package com.zw.billing.cache;

import com.github.benmanes.caffeine.cache.Caffeine;
import com.github.benmanes.caffeine.cache.LoadingCache;
import com.zw.billing.constant.BillingOrderStateEnum;
import com.zw.billing.repository.BillingRechargeOrderDao;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

import javax.annotation.PostConstruct;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * @apiNote 充值订单状态缓存
 */
@Component
public class BillingRechargeOrderStateCache {

    /**
     * 订单状态caffeine缓存，访问后3分钟过期
     */
    public static LoadingCache<String, Integer> ORDER_STATUS_CACHE;
    @Autowired
    private BillingRechargeOrderDao rechargeOrderDao;

    @PostConstruct
    public void initCache() {
        ORDER_STATUS_CACHE = Caffeine.newBuilder()
                .initialCapacity(10).expireAfterAccess(3, TimeUnit.MINUTES)
                .build(this::loadOrderStatus);
    }

    /**
     * Loader for cache misses; a null return makes Caffeine cache nothing, so getOrderState
     * returns null and the next call queries the DAO again.
     */
    private Integer loadOrderStatus(String orderId) {
        Integer state = rechargeOrderDao.getOrderState(orderId);
        // Only states that BillingOrderStateEnum.isContainsState accepts are cached.
        if (Objects.nonNull(state) && BillingOrderStateEnum.isContainsState(state)) {
            return state;
        }
        return null;
    }

    public static Integer getOrderState(String orderId) {
        return ORDER_STATUS_CACHE.get(orderId);
    }

    public static void putOrderState(String orderId, BillingOrderStateEnum stateEnum) {
        // Blank ids and null states are ignored rather than cached.
        if (StringUtils.isBlank(orderId) || Objects.isNull(stateEnum)) {
            return;
        }
        ORDER_STATUS_CACHE.put(orderId, stateEnum.getState());
    }

}
