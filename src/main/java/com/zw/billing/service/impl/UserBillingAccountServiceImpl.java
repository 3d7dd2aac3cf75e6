/*
 * Turns a before/after snapshot of a user's billing durations into one change record per device
 * type, then hands the whole batch to the record DAO in a single call. Both public methods share
 * the same loop and differ only in the type flag written on each record, so the caller must pick
 * the method that matches the direction of the change.
 */
package com.zw.billing.service.impl;

import com.zw.billing.constant.BillingDeviceTypeEnum;
import com.zw.billing.domain.UserBillingDurationRecordDO;
import com.zw.billing.dto.UserBillingDurationUpdateDTO;
import com.zw.billing.repository.UserBillingDurationRecordDao;
import com.zw.billing.service.UserBillingAccountService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class UserBillingAccountServiceImpl implements UserBillingAccountService {

    /**
     * Persists the record list built by each method, and its boolean result is returned unchanged.
     */
    @Autowired
    private UserBillingDurationRecordDao durationRecordDao;

    @Override
    public boolean addUserBillAccountIncrease(UserBillingDurationUpdateDTO userDurationIncrease) {
        // 获取用户原始计费时长账户数量
        Map<BillingDeviceTypeEnum, Integer> sourceDuration = userDurationIncrease.getSourceDuration();
        // 获取用户修改计费时长账户数量
        Map<BillingDeviceTypeEnum, Integer> updateDuration = userDurationIncrease.getUpdateDuration();
        List<UserBillingDurationRecordDO> durationRecordDOList = new ArrayList<>();
        // 以修改后的账户设备类型组合为base，遍历账户变更记录
        updateDuration.forEach((key, afterValue) -> {
            // Only types in the updated map are visited, so a type that appears only in the source
            // map leaves no record. A type that is new in the updated map counts from 0: absent
            // before and 30 after gives a record from 0 to 30.
            Integer beforeValue = sourceDuration.getOrDefault(key, 0);
            // 若变更时间为0直接跳过记录
            if (Objects.equals(beforeValue, afterValue))
                return;
            // 开始记录当前账户变更明细
            UserBillingDurationRecordDO userRecordDO = new UserBillingDurationRecordDO();
            userRecordDO.setUserId(userDurationIncrease.getUserId());
            userRecordDO.setDeviceType(key.getDeviceType());
            userRecordDO.setBeforeValue(beforeValue);
            userRecordDO.setAfterValue(afterValue);
            // Signed difference: an increase from 10 to 40 stores 30.
            userRecordDO.setDurationValue(afterValue - beforeValue);
            // 记录日志为增加
            userRecordDO.setType(1);
            userRecordDO.setRemark(userDurationIncrease.getRemark());
            durationRecordDOList.add(userRecordDO);
        });
        // Called even when every type was unchanged and the list is empty.
        return durationRecordDao.addDurationChangeRecord(durationRecordDOList);
    }

    @Override
    public boolean addUserBillAccountDeduct(UserBillingDurationUpdateDTO userDurationDeduct) {
        // 获取用户原始计费时长账户数量
        Map<BillingDeviceTypeEnum, Integer> sourceDuration = userDurationDeduct.getSourceDuration();
        // 获取用户修改计费时长账户数量
        Map<BillingDeviceTypeEnum, Integer> updateDuration = userDurationDeduct.getUpdateDuration();
        List<UserBillingDurationRecordDO> durationRecordDOList = new ArrayList<>();
        // 以修改后的账户设备类型组合为base，遍历账户变更记录
        updateDuration.forEach((key, afterValue) -> {
            Integer beforeValue = sourceDuration.getOrDefault(key, 0);
            // 若变更时间为0直接跳过记录
            if (Objects.equals(beforeValue, afterValue))
                return;
            // 开始记录当前账户变更明细
            UserBillingDurationRecordDO userRecordDO = new UserBillingDurationRecordDO();
            userRecordDO.setUserId(userDurationDeduct.getUserId());
            userRecordDO.setDeviceType(key.getDeviceType());
            userRecordDO.setBeforeValue(beforeValue);
            userRecordDO.setAfterValue(afterValue);
            // Stays signed, so a deduction from 30 to 20 stores -10, not 10.
            userRecordDO.setDurationValue(afterValue - beforeValue);
            // 记录日志为减少
            userRecordDO.setType(0);
            userRecordDO.setRemark(userDurationDeduct.getRemark());
            durationRecordDOList.add(userRecordDO);
        });
        return durationRecordDao.addDurationChangeRecord(durationRecordDOList);
    }
}
