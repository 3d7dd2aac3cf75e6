/*
 * Caches remaining billing duration per user and device type as mutable AtomicInteger counters in
 * Caffeine, keyed by "userId,deviceType". A miss loads the value from the DAO, treating no row as
 * 0; reads and deductions then work on the cached counter in place. An entry untouched for 30
 * minutes is evicted, and the next access reloads it from the DAO.
 */
package com.zw.billing.common;

import com.github.benmanes.caffeine.cache.Caffeine;
import com.github.benmanes.caffeine.cache.LoadingCache;
import com.zw.billing.constant.BillingDeviceTypeEnum;
import com.zw.billing.repository.UserBillingDurationDao;

import java.util.Optional;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * @apiNote 用户时长缓存，默认30分钟无人操作便将该缓存删除，触发重新加载
 */
@Component
public class UserBillingDurationCache {

    @Autowired
    private UserBillingDurationDao userBillingDurationDao;

    private final LoadingCache<String,AtomicInteger> userBillingDurationCache;

    public UserBillingDurationCache() {
        userBillingDurationCache = Caffeine.newBuilder()
                .initialCapacity(10).expireAfterAccess(30, TimeUnit.MINUTES)
                .build(this::loadUserDurationCache);
    }

    private AtomicInteger loadUserDurationCache(String userUnionId) {
        // The key format from builderUnionId must hold: userId must contain no comma, or indexes 0
        // and 1 pick the wrong parts.
        String[] userUnionIdArray = userUnionId.split(",");
        String userId = userUnionIdArray[0];
        Integer deviceType = Integer.parseInt(userUnionIdArray[1]);
        Integer userDeviceTypeDuration = userBillingDurationDao.getUserDurationById(userId, deviceType);
        return new AtomicInteger(Optional.ofNullable(userDeviceTypeDuration).orElse(0));
    }

    private String builderUnionId(String userId,BillingDeviceTypeEnum deviceType) {
        return userId + "," + deviceType.getDeviceType();
    }

    public int getUserDuration(String userId, BillingDeviceTypeEnum deviceType) {
        return Optional.ofNullable(userBillingDurationCache.get(builderUnionId(userId, deviceType))).orElse(new AtomicInteger(0)).get();
    }

    /**
     * 修改用户时长缓存
     *
     * @param userId
     * @param deviceType
     * @param addDuration
     * @return
     */
    private boolean addUserDuration(String userId, BillingDeviceTypeEnum deviceType, Integer addDuration) {
        String userUnionId = builderUnionId(userId, deviceType);
        // Changes the cached counter in place and always returns true.
        AtomicInteger duration = Optional.ofNullable(userBillingDurationCache.get(userUnionId)).orElse(new AtomicInteger(0));
        duration.addAndGet(addDuration);
        return true;
    }

    public synchronized boolean deductUserDuration(String userId, BillingDeviceTypeEnum deviceType, Integer deductDuration) {
        String userUnionId = builderUnionId(userId, deviceType);
        AtomicInteger duration = Optional.ofNullable(userBillingDurationCache.get(userUnionId)).orElse(new AtomicInteger(0));
        //如果小于零说明时长不足
        if (duration.addAndGet(-deductDuration) < 0){
            duration.addAndGet(deductDuration);
            return false;
        }
        return true;
    }

}
