/*
 * Wraps the billing-duration implementation with Redis per-user locks so that changes to one
 * user's durations do not run concurrently, while reads and the plain add pass straight through.
 * Each locking method builds a key from the user ID, takes it with a set-if-absent-with-expiry
 * call, delegates to the implementation and deletes the key in a finally block. Admin callers skip
 * both the lock and the implementation for deduction and device-type changes. Transfers between
 * users lock both sides, and recharges retry for the lock instead of failing at once.
 */
package com.zw.billing.service.impl.proxy;

import com.zw.billing.constant.BillingDeviceTypeEnum;
import com.zw.billing.constant.BillingModuleEnum;
import com.zw.billing.constant.UserBillingRedisKeyEnum;
import com.zw.billing.domain.UserBillingDurationDO;
import com.zw.billing.dto.UserBillingDurationDTO;
import com.zw.billing.dto.UserDurationDeductResultDTO;
import com.zw.billing.repository.UserBillingDurationDao;
import com.zw.billing.service.UserBillingDurationService;
import com.zw.billing.service.impl.UserBillingDurationServiceImpl;
import com.zw.common.SystemHelper;
import com.zw.common.exception.BusinessException;
import com.zw.platform.basic.core.RedisHelper;
import com.zw.platform.basic.core.RedisKey;
import com.zw.platform.basic.dto.UserDTO;
import com.zw.platform.basic.service.UserService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * @description 用户计费时长操作 提供分布式锁
 */
@Service
public class UserBillingDurationServiceImplProxy implements UserBillingDurationService {

    /**
     * Concrete implementation that does the actual reads and writes; this class only adds user
     * checks and locking around it.
     */
    @Autowired
    private UserBillingDurationServiceImpl durationService;

    @Autowired
    private UserService userService;

    /**
     * Used only to read the operator's balances for the sufficiency check before a transfer.
     */
    @Autowired
    private UserBillingDurationDao billingDurationDao;

    @Override
    public boolean addUserDuration(String userId, Map<BillingDeviceTypeEnum, Integer> deviceTypeDuration) {
        return durationService.addUserDuration(userId, deviceTypeDuration);
    }

    @Override
    public boolean addUserDurationByUser(String targetUserId, Map<BillingDeviceTypeEnum, Integer> deviceTypeDuration) {
        String operationUserId = SystemHelper.getCurrentUserUuid();
        UserDTO operationUser = userService.getUserByUuid(operationUserId);
        if (Objects.isNull(operationUser)) {
            throw new BusinessException("操作用户不存在", "操作用户不存在");
        }
        UserDTO targetUser = userService.getUserByUuid(targetUserId);
        if (Objects.isNull(targetUser)) {
            throw new BusinessException("续费用户不存在", "续费用户不存在");
        }
        // An operator whose username is exactly admin adds duration with no balance check and no
        // lock, through the unlocked addUserDuration path instead of the transfer.
        if ("admin".equals(operationUser.getUsername())) {
            return addUserDuration(targetUserId, deviceTypeDuration);
        }
        // The operator's balances are read and checked here, before either lock is taken.
        List<UserBillingDurationDO> operationUserDuration = billingDurationDao.getUserDuration(SystemHelper.getCurrentUserUuid());
        checkOptionUserDuration(operationUserDuration, deviceTypeDuration);
        // 获取分布式锁防止 双方用户计费时长变更
        RedisKey targetUserLock = UserBillingRedisKeyEnum.USER_BILLING_LOCK.of(targetUserId);
        // The target user's lock is taken first, so a failure here has nothing to release.
        if (!RedisHelper.setStringNxAndExpire(targetUserLock, "1", 10)) {
            throw new BusinessException("用户计费时长变更,请重新操作", "用户计费时长变更,请重新操作");
        }
        RedisKey operationUserLock = UserBillingRedisKeyEnum.USER_BILLING_LOCK.of(operationUserId);
        // If the operator's lock is held elsewhere, the target lock already taken is deleted
        // before throwing; otherwise it would block that user until it expires.
        if (!RedisHelper.setStringNxAndExpire(operationUserLock, "1", 10)) {
            RedisHelper.delete(targetUserLock);
            throw new BusinessException("用户计费时长变更,请重新操作", "用户计费时长变更,请重新操作");
        }
        try {
            return durationService.addUserDurationByUser(targetUserId, deviceTypeDuration);
        } finally {
            // Both keys are deleted whether the transfer returns or throws.
            RedisHelper.delete(targetUserLock);
            RedisHelper.delete(operationUserLock);
        }
    }

    // 校验用户计费时长是否足够
    private void checkOptionUserDuration(List<UserBillingDurationDO> currentUserDuration, Map<BillingDeviceTypeEnum, Integer> deviceTypeDuration) {
        // An operator with no duration rows at all is rejected, even when the requested map is
        // empty.
        if (CollectionUtils.isEmpty(currentUserDuration)) {
            throw new BusinessException("计费时长不足,续费失败", "计费时长不足,续费失败");
        }
        // Rows are keyed by their integer device type, and when two rows share a type the first
        // one is kept.
        Map<Integer, UserBillingDurationDO> userDeviceTypeDuration = currentUserDuration.stream().collect(Collectors.toMap(UserBillingDurationDO::getDeviceType, Function.identity(), (key1, key2) -> key1));
        deviceTypeDuration.forEach((key, value) -> {
            UserBillingDurationDO deviceDuration = userDeviceTypeDuration.get(key.getDeviceType());
            // A missing row or a null duration counts as 0 available.
            Integer availableDuration = Objects.isNull(deviceDuration) ? 0 : Optional.ofNullable(deviceDuration.getDurationValue()).orElse(0);
            // A null requested amount counts as 0. Asking for 40 of a type with 30 available
            // throws; asking for 30 passes.
            if (Optional.ofNullable(value).orElse(0) > availableDuration) {
                throw new BusinessException("计费时长不足,续费失败", "计费时长不足,续费失败");
            }
        });
    }

    @Override
    public UserDurationDeductResultDTO updateDeductUserDuration(BillingModuleEnum moduleEnum, Map<BillingDeviceTypeEnum, Integer> deviceTypeDuration) {
        String userId = SystemHelper.getCurrentUserUuid();
        // Admins get a successful result with an empty payload, and nothing is locked or deducted.
        if (SystemHelper.isAdmin()) {
            return UserDurationDeductResultDTO.getAccessDTO("");
        }
        // 获取分布式锁防止用户计费时长并发变更
        RedisKey userDurationLock = UserBillingRedisKeyEnum.USER_BILLING_LOCK.of(userId);
        // A held lock fails at once here, unlike the recharge path, which waits.
        if (!RedisHelper.setStringNxAndExpire(userDurationLock, "1", 10)) {
            throw new BusinessException("用户计费时长变更,请重新操作");
        }
        try {
            return durationService.updateDeductUserDuration(moduleEnum, deviceTypeDuration);
        } finally {
            RedisHelper.delete(userDurationLock);
        }
    }

    @Override
    public boolean updateChangeDeviceType(BillingDeviceTypeEnum sourceDeviceType, BillingDeviceTypeEnum targetDeviceType, Integer deductDuration) {
        String userId = SystemHelper.getCurrentUserUuid();
        if (SystemHelper.isAdmin()) {
            // Admins get success without any change being made.
            return true;
        }
        // 获取分布式锁防止用户计费时长并发变更
        RedisKey userDurationLock = UserBillingRedisKeyEnum.USER_BILLING_LOCK.of(userId);
        if (!RedisHelper.setStringNxAndExpire(userDurationLock, "1", 10)) {
            throw new BusinessException("用户计费时长变更,请重新操作");
        }
        try {
            return durationService.updateChangeDeviceType(sourceDeviceType, targetDeviceType, deductDuration);
        } finally {
            RedisHelper.delete(userDurationLock);
        }
    }

    @Override
    public boolean updateChangeDeviceTypeByBatch(Map<BillingDeviceTypeEnum, Integer> sourceDeviceTypeDuration, BillingDeviceTypeEnum targetDeviceType) {
        String userId = SystemHelper.getCurrentUserUuid();
        if (SystemHelper.isAdmin()) {
            return true;
        }
        // 获取分布式锁防止用户计费时长并发变更
        RedisKey userDurationLock = UserBillingRedisKeyEnum.USER_BILLING_LOCK.of(userId);
        if (!RedisHelper.setStringNxAndExpire(userDurationLock, "1", 10)) {
            throw new BusinessException("用户计费时长变更,请重新操作");
        }
        try {
            return durationService.updateChangeDeviceTypeByBatch(sourceDeviceTypeDuration, targetDeviceType);
        } finally {
            RedisHelper.delete(userDurationLock);
        }
    }

    @Override
    public Map<BillingDeviceTypeEnum, Integer> getUserBillingDurationMap(String userId) {
        // Reads go straight to the implementation without a lock.
        return durationService.getUserBillingDurationMap(userId);
    }

    @Override
    public UserBillingDurationDTO getUserBillingDuration(String userId) {
        return durationService.getUserBillingDuration(userId);
    }

    @Override
    public Integer getUserDurationByType(String userId, BillingDeviceTypeEnum deviceType) {
        return durationService.getUserDurationByType(userId, deviceType);
    }

    @Override
    public boolean checkUserDuration(String userId) {
        return durationService.checkUserDuration(userId);
    }

    @Override
    public List<String> checkUserDurationByUserDn(List<String> userDns) {
        // A null or empty list returns a new empty list without calling the implementation.
        if (CollectionUtils.isEmpty(userDns)) {
            return new ArrayList<>();
        }
        return durationService.checkUserDurationByUserDn(userDns);
    }

    @Override
    public void updateUserRecharge(String targetUserId, String orderId, Map<BillingDeviceTypeEnum, Integer> deviceTypeDuration) {
        UserDTO targetUser = userService.getUserByUuid(targetUserId);
        // The target must exist; this path has no operator check and no admin bypass.
        if (Objects.isNull(targetUser)) {
            throw new BusinessException("充值用户不存在", "充值用户不存在");
        }
        // Uses the same per-user key as the other updates, so a recharge waits while any of them
        // holds it.
        RedisKey targetUserLock = UserBillingRedisKeyEnum.USER_BILLING_LOCK.of(targetUserId);
        // 获取分布式锁防止用户计费时长并发变更
        if (getUserBillingLock(targetUserLock)) {
            try {
                durationService.updateUserRecharge(targetUserId, orderId, deviceTypeDuration);
            } finally {
                RedisHelper.delete(targetUserLock);
            }
        } else {
            // Reached only when the lock could not be taken within the wait window of
            // getUserBillingLock.
            throw new BusinessException("用户计费时长变更,请重新操作");
        }
    }

    /**
     * 获取用户计费锁,10秒内获取不到即返回失败
     *
     * @param userBillingLock 缓存key
     * @return 是否获取到锁
     */
    private boolean getUserBillingLock(RedisKey userBillingLock) {
        // Retries the set-if-absent call back to back until it succeeds or 10000 ms have passed
        // since the first attempt. The 10 passed as expiry is separate from this wait.
        long startTime = System.currentTimeMillis();
        while (System.currentTimeMillis() - startTime < 10000) {
            if (RedisHelper.setStringNxAndExpire(userBillingLock, "1", 10)) {
                return true;
            }
        }
        return false;
    }

}
