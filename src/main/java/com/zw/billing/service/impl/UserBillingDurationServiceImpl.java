/*
 * Keeps each user's billing durations, counted in days per device type, and moves days between
 * users and between device types. Every change first reads the user's stored rows through the DAO.
 * It then builds an update DTO holding before and after maps for every device type, plus the rows
 * to write, and the DAO writes those rows in one call. Only when that call reports success does
 * the service add a ledger record through the account service and, for most operations, an
 * operations log. Renewal and recharge only add days, transfers add days to a target while
 * deducting them from the current user, and module charges and device-type changes take days from
 * the current user, while the read methods turn stored rows into maps or DTOs with absent types
 * counted as zero.
 */
package com.zw.billing.service.impl;

import com.zw.billing.constant.BillingDeviceTypeEnum;
import com.zw.billing.constant.BillingModuleEnum;
import com.zw.billing.domain.UserBillingDurationDO;
import com.zw.billing.dto.UserBillingDurationDTO;
import com.zw.billing.dto.UserBillingDurationUpdateDTO;
import com.zw.billing.dto.UserDurationDeductResultDTO;
import com.zw.billing.repository.UserBillingDurationDao;
import com.zw.billing.service.UserBillingAccountService;
import com.zw.billing.service.UserBillingDurationService;
import com.zw.common.SystemHelper;
import com.zw.common.exception.BusinessException;
import com.zw.platform.basic.dto.UserDTO;
import com.zw.platform.basic.service.IpAddressService;
import com.zw.platform.basic.service.UserService;
import com.zw.platform.domain.reportManagement.form.LogSearchForm;
import com.zw.platform.service.reportManagement.LogSearchService;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 描述: 用户设备类型计费时长实现层
 *
 */
@Service
public class UserBillingDurationServiceImpl implements UserBillingDurationService,IpAddressService {

    /**
     * Reads and writes the per-user, per-device-type duration rows; getUserDuration may return
     * null, which most callers here replace with an empty list.
     */
    @Autowired
    private UserBillingDurationDao userBillingDurationDao;

    /**
     * Resolves user IDs and distinguished names to users for log text, ledger remarks and the
     * existence checks.
     */
    @Autowired
    private UserService userService;

    /**
     * Writes the operations log entries built by the renewal, transfer and recharge paths.
     */
    @Autowired
    private LogSearchService logSearchService;

    /**
     * Writes the increase and deduct ledger records; each takes an update DTO whose source and
     * update maps give the before and after values.
     */
    @Autowired
    private UserBillingAccountService userBillingAccountService;


    /**
     * Only an admin may renew; a non-admin gets false with nothing written. Zero or negative
     * values leave their device type out of the written rows, because the builder only queues
     * types whose total grows.
     */
    @Override
    @Transactional
    public boolean addUserDuration(String userId, Map<BillingDeviceTypeEnum,Integer> deviceTypeDuration) {
        if (!SystemHelper.isAdmin()){
            return false;
        }
        UserBillingDurationUpdateDTO targetUserUpdateDTO = builderTargetUserDuration(userId, deviceTypeDuration);
        boolean result = userBillingDurationDao.updateUserDuration(targetUserUpdateDTO.getUpdateDOList());
        if (result){
            // 保存计费时长交易记录
            targetUserUpdateDTO.setRemark(String.format("用户 %s 续费",SystemHelper.getCurrentUsername()));
            // A false result here throws BusinessException, which is unchecked since no throws
            // clause is declared, so the transaction rolls back the duration rows just written.
            boolean recordAddResult = userBillingAccountService.addUserBillAccountIncrease(targetUserUpdateDTO);
            if (!recordAddResult){
                throw new BusinessException("系统繁忙,请稍后重试");
            }
            // 添加运维日志
            addAdminRenewLog(userId,targetUserUpdateDTO);
        }
        return result;
    }

    private void addAdminRenewLog(String targetUserId, UserBillingDurationUpdateDTO targetUserUpdateDTO){
        // The operator in the message is fixed as admin because addUserDuration only gets this far
        // for an admin.
        String targetUsername = userService.getUserByUuid(targetUserId).getUsername();
        String operation = targetUsername + "续费成功" + " <br/>";
        String logMsg= operation + builderTargetUserLog(targetUserUpdateDTO) + "<br/> 操作用户: admin" ;
        // Log source "3" and module "batch" match the other renewal log; the IP comes from the
        // IpAddressService contract this class also implements.
        logSearchService.addLog(getIpAddress(), logMsg, "3", "batch", operation);
    }

    /**
     * Transfers days: the current user gives the requested days of each type to the target. Any
     * negative value returns false before anything is read. Both users' rows are written in one
     * DAO call inside the transaction, then the ledger records and the log follow.
     */
    @Override
    @Transactional
    public boolean addUserDurationByUser(String targetUserId, Map<BillingDeviceTypeEnum, Integer> deviceTypeDuration) {
        if (hasNegativeDuration(deviceTypeDuration)) {
            return false;
        }
        // 构建目标用户计费信息
        UserBillingDurationUpdateDTO targetUserUpdateDTO = builderTargetUserDuration(targetUserId, deviceTypeDuration);
        // 构建操作用户计费信息
        UserBillingDurationUpdateDTO operationUserUpdateDTO = builderOperationUserDuration(deviceTypeDuration);
        // The builders list only device types whose value changes: the target gets a row for every
        // positive request, the operator only where the balance covers it.
        List<Integer> targetUserUpdateDeviceType = targetUserUpdateDTO.getUpdateDOList().stream()
                .map(UserBillingDurationDO::getDeviceType).collect(Collectors.toList());
        List<Integer> operationUserDeviceType = operationUserUpdateDTO.getUpdateDOList().stream()
                .map(UserBillingDurationDO::getDeviceType).collect(Collectors.toList());
        // Fails when the operator lacks days for some requested type. Example: a request of 5
        // location days while the operator holds 3 puts location in the target list but not the
        // operator list, so containsAll is false and this throws.
        if (!operationUserDeviceType.containsAll(targetUserUpdateDeviceType)) {
            throw new BusinessException("用户计费时长变更,请重新操作");
        }
        // After containsAll passes, removing the target's types must leave nothing, so together
        // the two checks require both lists to name exactly the same types.
        operationUserDeviceType.removeAll(targetUserUpdateDeviceType);
        // 防止操作用户续费过程中计费实时发生变更情况
        if (!operationUserDeviceType.isEmpty()){
            throw new BusinessException("用户计费时长变更,请重新操作");
        }
        // One list carries both users' rows so a single DAO call updates them together.
        List<UserBillingDurationDO> userDurationUpdate = new ArrayList<>();
        userDurationUpdate.addAll(targetUserUpdateDTO.getUpdateDOList());
        userDurationUpdate.addAll(operationUserUpdateDTO.getUpdateDOList());
        // A false result skips every ledger record and log and is returned as is.
        boolean result = userBillingDurationDao.updateUserDuration(userDurationUpdate);
        if (result){
            // 记录交易记录
            addDurationChangeRecord(SystemHelper.getCurrentUserUuid(), targetUserId, operationUserUpdateDTO,
                    targetUserUpdateDTO,deviceTypeDuration);
            // 添加运维日志
            addUserRenewLog(SystemHelper.getCurrentUserUuid(), targetUserId, targetUserUpdateDTO,
                    operationUserUpdateDTO);
        }
        return result;
    }

    /**
     * Transfer log: target name in the headline, the target's before and after lines, then the
     * operator's lines prefixed with the operator's name.
     */
    private void addUserRenewLog(String operationUserId,String targetUserId, UserBillingDurationUpdateDTO targetUserUpdateDTO,
         UserBillingDurationUpdateDTO operationUserUpdateDTO){
        String targetUsername = userService.getUserByUuid(targetUserId).getUsername();
        String operationUsername = userService.getUserByUuid(operationUserId).getUsername();
        String operation = targetUsername + "续费成功" + " <br/>";
        String logMsg= operation + builderTargetUserLog(targetUserUpdateDTO) + "<br/>" +
                builderOperationUserLog(operationUsername, operationUserUpdateDTO);
        logSearchService.addLog(getIpAddress(), logMsg, "3", "batch", operation);
    }

    /**
     * Lists every device type in enum order, the before values and then the after values, each as
     * name, number and "天、". The builder maps hold an entry for every type; the 0 default only
     * covers maps that do not. The after line shows the computed total whether or not a row was
     * written for that type.
     */
    private String builderTargetUserLog(UserBillingDurationUpdateDTO targetUserUpdateDTO){
        Map<BillingDeviceTypeEnum, Integer> sourceDuration = targetUserUpdateDTO.getSourceDuration();
        StringBuilder beforeDurationLog = new StringBuilder();
        beforeDurationLog.append("续费前的计费时长：");
        for (BillingDeviceTypeEnum value : BillingDeviceTypeEnum.values()) {
            beforeDurationLog.append(value.getName())
                    .append(sourceDuration.getOrDefault(value,0)).append("天、");
        }
        beforeDurationLog.append("<br/>");
        Map<BillingDeviceTypeEnum, Integer> updateDuration = targetUserUpdateDTO.getUpdateDuration();
        StringBuilder updateDurationLog = new StringBuilder();
        updateDurationLog.append("续费后的计费时长：");
        for (BillingDeviceTypeEnum value : BillingDeviceTypeEnum.values()) {
            updateDurationLog.append(value.getName())
                    .append(updateDuration.getOrDefault(value,0)).append("天、");
        }
        return beforeDurationLog.append(updateDurationLog).toString();

    }

    /**
     * Same layout as the target log, but each line starts with the user name; a type missing from
     * the after map falls back to its before value, so an untouched type reads as unchanged rather
     * than as 0.
     */
    private String builderOperationUserLog(String userName,UserBillingDurationUpdateDTO operationUserUpdateDTO){
        Map<BillingDeviceTypeEnum, Integer> sourceDuration = operationUserUpdateDTO.getSourceDuration();
        StringBuilder beforeDurationLog = new StringBuilder();
        beforeDurationLog.append(userName).append("操作前的计费时长：");
        for (BillingDeviceTypeEnum value : BillingDeviceTypeEnum.values()) {
            beforeDurationLog.append(value.getName()).append(sourceDuration.getOrDefault(value,0))
                .append("天、");
        }
        beforeDurationLog.append("<br/>");
        Map<BillingDeviceTypeEnum, Integer> updateDuration = operationUserUpdateDTO.getUpdateDuration();
        StringBuilder updateDurationLog = new StringBuilder();
        updateDurationLog.append(userName).append("操作后的计费时长：");
        for (BillingDeviceTypeEnum value : BillingDeviceTypeEnum.values()) {
            updateDurationLog.append(value.getName()).append(updateDuration
                    .getOrDefault(value, sourceDuration.get(value))).append("天、");
        }
        return beforeDurationLog.append(updateDurationLog).toString();
    }

    /**
     * 记录计费时长变更记录
     * 1、目标用户  2、操作用户
     */
    private void addDurationChangeRecord(String operationUserId,String targetUserId,
        UserBillingDurationUpdateDTO operationUserUpdateDTO,UserBillingDurationUpdateDTO targetUserUpdateDTO,
        Map<BillingDeviceTypeEnum, Integer> deviceTypeDuration){
        String targetUsername = userService.getUserByUuid(targetUserId).getUsername();
        String operationUsername = userService.getUserByUuid(operationUserId).getUsername();
        // 记录用户续费交易记录
        targetUserUpdateDTO.setRemark(String.format("用户 %s 续费",operationUsername));
        // The target's increase is written first, and the operator's deduction is only attempted
        // when it succeeded. A false from either step throws, so the surrounding transaction
        // undoes both users' duration rows.
        boolean recordAddResult = userBillingAccountService.addUserBillAccountIncrease(targetUserUpdateDTO);
        if (recordAddResult){
            // 记录操作用户扣费交易记录
            operationUserUpdateDTO.setRemark(String.format("给用户 %s 续费",targetUsername));
            recordAddResult = userBillingAccountService.addUserBillAccountDeduct(operationUserUpdateDTO);
        }
        if (!recordAddResult){
            throw new BusinessException("系统繁忙,请稍后重试");
        }
    }


    /**
     * Builds the gain side for userId. Existing rows become a map from device-type code to days,
     * and when a code repeats the first row wins. For each enum type, after equals before plus the
     * request (0 when absent), and a row is queued only when after is positive and above before,
     * so only when the request is positive. Example: before 10 and request 5 give 15 and a row;
     * request 0 gives 10 and no row; request -3 gives 7 in the after map but no row.
     */
    private UserBillingDurationUpdateDTO builderTargetUserDuration(String userId,
        Map<BillingDeviceTypeEnum, Integer> deviceTypeDuration){
        Map<Integer, Integer> userDeviceTypeDuration =
                Optional.ofNullable(userBillingDurationDao.getUserDuration(userId)).orElse(new ArrayList<>())
                        .stream().collect(Collectors.toMap(UserBillingDurationDO::getDeviceType,
                                UserBillingDurationDO::getDurationValue,(key1, key2) ->key1));
        // 计费时长操作前的值
        Map<BillingDeviceTypeEnum, Integer> sourceDurationMap = new HashMap<>();
        // 计费时长操作后的值
        Map<BillingDeviceTypeEnum, Integer> updateDurationMap = new HashMap<>();
        List<UserBillingDurationDO> updateResult = new ArrayList<>();
        for (BillingDeviceTypeEnum value : BillingDeviceTypeEnum.values()) {
            int sourceValue = userDeviceTypeDuration.getOrDefault(value.getDeviceType(), 0);
            int updateValue =  sourceValue + deviceTypeDuration.getOrDefault(value,0);
            if (updateValue > 0 && updateValue > sourceValue){
                updateResult.add(new UserBillingDurationDO(userId, value.getDeviceType(), updateValue));
            }
            sourceDurationMap.put(value,sourceValue);
            updateDurationMap.put(value,updateValue);
        }
        UserBillingDurationUpdateDTO targetUserUpdateDTO = new UserBillingDurationUpdateDTO();
        targetUserUpdateDTO.setUserId(userId);
        targetUserUpdateDTO.setSourceDuration(sourceDurationMap);
        targetUserUpdateDTO.setUpdateDuration(updateDurationMap);
        targetUserUpdateDTO.setUpdateDOList(updateResult);
        return targetUserUpdateDTO;
    }

    /**
     * Builds the deduct side for the current user, whose ID is read here rather than passed in.
     * After equals before minus the request, and a row is queued only when after is at least 0 and
     * below before, so the request must be positive and no larger than the balance. Example:
     * before 10 and request 4 give 6 and a row; request 12 gives -2 in the after map and no row.
     */
    private UserBillingDurationUpdateDTO builderOperationUserDuration(
            Map<BillingDeviceTypeEnum, Integer> deviceTypeDuration){
        String userId = SystemHelper.getCurrentUserUuid();
        Map<Integer, Integer> userDeviceTypeDuration =
                userBillingDurationDao.getUserDuration(userId).stream()
                .collect(Collectors.toMap(UserBillingDurationDO::getDeviceType,
                        UserBillingDurationDO::getDurationValue,(key1, key2) ->key1));
        // 计费时长操作前的值
        Map<BillingDeviceTypeEnum, Integer> sourceDurationMap = new HashMap<>();
        // 计费时长操作后的值
        Map<BillingDeviceTypeEnum, Integer> updateDurationMap = new HashMap<>();
        List<UserBillingDurationDO> updateResult = new ArrayList<>();
        for (BillingDeviceTypeEnum value : BillingDeviceTypeEnum.values()) {
            int sourceValue = userDeviceTypeDuration.getOrDefault(value.getDeviceType(), 0);
            int updateValue =  sourceValue - deviceTypeDuration.getOrDefault(value,0);
            if (updateValue >= 0 && updateValue < sourceValue){
                updateResult.add(new UserBillingDurationDO(userId, value.getDeviceType(), updateValue));
            }
            sourceDurationMap.put(value,sourceValue);
            updateDurationMap.put(value,updateValue);
        }
        UserBillingDurationUpdateDTO operationUserUpdateDTO = new UserBillingDurationUpdateDTO();
        operationUserUpdateDTO.setUserId(userId);
        operationUserUpdateDTO.setSourceDuration(sourceDurationMap);
        operationUserUpdateDTO.setUpdateDuration(updateDurationMap);
        operationUserUpdateDTO.setUpdateDOList(updateResult);
        return operationUserUpdateDTO;

    }

    /**
     * Charges the current user for a module. An empty map, a null key or any value not above zero
     * returns the fail DTO without reading balances. On a successful write it records the
     * deduction with the module name as remark and returns a success DTO carrying the log text;
     * the log entry itself is not written here.
     */
    @Override
    public UserDurationDeductResultDTO updateDeductUserDuration(BillingModuleEnum moduleEnum,
         Map<BillingDeviceTypeEnum, Integer> deviceTypeDuration) {
        if (MapUtils.isEmpty(deviceTypeDuration)){
            return UserDurationDeductResultDTO.getFailDTO();
        }
        if (checkZero(deviceTypeDuration)){
            return UserDurationDeductResultDTO.getFailDTO();
        }
        // 校验计费扣费时长
        Map<BillingDeviceTypeEnum, Integer> userBillingDurationMap = getUserBillingDurationMap(SystemHelper.getCurrentUserUuid());
        StringBuilder errorMsg = new StringBuilder();
        // Example: holding 3 location days and asking for 5 appends one clause with the location
        // name, 3 and 5; every short type adds its own clause, so one exception reports all
        // shortfalls.
        String msgFormat = "账号剩余%s计费时长%d天，不足%d天，";
        deviceTypeDuration.forEach((deviceType,deductValue) ->{
            // Types the user has no row for count as 0 days, so any positive request for them is a
            // shortfall.
            Integer userDeviceDuration = userBillingDurationMap.getOrDefault(deviceType, 0);
            if(userBillingDurationMap.getOrDefault(deviceType,0) < deductValue){
                errorMsg.append(String.format(msgFormat,deviceType.getName(),userDeviceDuration,deductValue));
            }
        });
        if (StringUtils.isNotBlank(errorMsg)){
            errorMsg.append("请线下充值或修改到期日期后在试");
            throw new BusinessException(errorMsg.toString());
        }
        // 构建扣费信息
        UserBillingDurationUpdateDTO durationUpdateDTO = builderOperationUserDuration(deviceTypeDuration);
        boolean result = userBillingDurationDao.updateUserDuration(durationUpdateDTO.getUpdateDOList());
        if (result){
            // 记录扣费交易记录
            durationUpdateDTO.setRemark(moduleEnum.getModule());
            userBillingAccountService.addUserBillAccountDeduct(durationUpdateDTO);
            // 构建运维日志内容
            String operation = moduleEnum.getModule() + " <br/>";
            String logMsg = operation + builderOperationUserLog(SystemHelper.getCurrentUsername(),durationUpdateDTO);
            return UserDurationDeductResultDTO.getAccessDTO(logMsg);
        }
        return UserDurationDeductResultDTO.getFailDTO();
    }

    /**
     * True only when some non-null value is below zero; a null map or null values count as having
     * no negatives.
     */
    private boolean hasNegativeDuration(Map<BillingDeviceTypeEnum, Integer> deviceTypeDuration) {
        return deviceTypeDuration != null && deviceTypeDuration.values().stream()
                .anyMatch(value -> Objects.nonNull(value) && value < 0);
    }

    /**
     * Returns true when any entry is rejected: the count of entries with a non-null key and a
     * positive value must equal the map size. Example: {location: 3, sensor: 0} counts 1 of 2
     * entries, so the result is true and the caller fails.
     */
    private boolean checkZero(Map<BillingDeviceTypeEnum, Integer> deviceTypeDuration){
        return deviceTypeDuration.entrySet()
                .stream().filter(data -> Objects.nonNull(data.getKey()) && data.getValue() > 0).count() != deviceTypeDuration.size();

    }


    /**
     * Moves deductDuration days from targetDeviceType to sourceDeviceType for the current user. A
     * null or negative amount returns false, and zero is allowed. Example: source 2, target 10 and
     * deduct 4 write source 6 and target 6, then record an increase on the source type and a
     * deduction on the target type, each with its own module remark.
     */
    @Override
    public boolean updateChangeDeviceType(BillingDeviceTypeEnum sourceDeviceType,
                                          BillingDeviceTypeEnum targetDeviceType, Integer deductDuration) {
        if (Objects.isNull(deductDuration) || deductDuration < 0) {
            return false;
        }
        String userId = SystemHelper.getCurrentUserUuid();
        // 查询计费时长
        Map<BillingDeviceTypeEnum, Integer> userBillingDurationMap = getUserBillingDurationMap(userId);
        Integer userTargetDuration = userBillingDurationMap.getOrDefault(targetDeviceType, 0);
        // Only the target type is checked because only it loses days.
        if (userTargetDuration < deductDuration){
            throw new BusinessException(String.format("您的%s计费时长为%d天，不足%d天，请线下充值或修改到期日期后在试",targetDeviceType.getName(),userTargetDuration, deductDuration));
        }
        // 原设备类型返还增加
        Integer userSourceDuration = userBillingDurationMap.getOrDefault(sourceDeviceType, 0);
        Integer userSourceAfterValue = userSourceDuration + deductDuration;
        // 目标设备类型扣除减少
        Integer userTargetAfterValue = userTargetDuration - deductDuration;
        // Both rows go in one DAO call; the ledger records are only written when it reports
        // success.
        List<UserBillingDurationDO> userDurationUpdate = new ArrayList<>();
        userDurationUpdate.add(new UserBillingDurationDO(userId, sourceDeviceType.getDeviceType(), userSourceAfterValue));
        userDurationUpdate.add(new UserBillingDurationDO(userId, targetDeviceType.getDeviceType(), userTargetAfterValue));
        boolean result = userBillingDurationDao.updateUserDuration(userDurationUpdate);
        if (result){
            // 记录原设备类型返还增加
            userBillingAccountService.addUserBillAccountIncrease(builderBillAccount(userId,
                    BillingModuleEnum.EDIT_BILL_DEVICE_TYPE_ROLLBACK.getModule(), sourceDeviceType, userSourceDuration,
                    userSourceAfterValue));
            // 记录目标设备类型扣除减少
            userBillingAccountService.addUserBillAccountDeduct(builderBillAccount(userId,
                    BillingModuleEnum.EDIT_BILL_DEVICE_TYPE.getModule(), targetDeviceType, userTargetDuration,
                    userTargetAfterValue));
            return true;
        }
        return false;
    }

    /**
     * Batch form of the device-type change: each entry in sourceDeviceType gets its own days back,
     * and the target type pays the sum.
     */
    @Override
    public boolean updateChangeDeviceTypeByBatch(Map<BillingDeviceTypeEnum,Integer> sourceDeviceType, BillingDeviceTypeEnum targetDeviceType) {
        // Removes the target type from the caller's own map, so it is neither refunded nor counted
        // in the sum; the caller sees the map without that entry afterwards.
        sourceDeviceType.remove(targetDeviceType);
        if (hasNegativeDuration(sourceDeviceType)) {
            return false;
        }
        String userId = SystemHelper.getCurrentUserUuid();
        // 查询计费时长
        Map<BillingDeviceTypeEnum, Integer> userBillingDurationMap = getUserBillingDurationMap(userId);
        Integer userTargetDuration = userBillingDurationMap.getOrDefault(targetDeviceType, 0);
        // Sum of all refunds. Example: {location: 3, sensor: 2} against 10 target days passes and
        // leaves the target at 5; an empty map sums to 0.
        Integer deductDuration = sourceDeviceType.values().stream().reduce(0,Integer::sum);
        if (userTargetDuration < deductDuration){
            throw new BusinessException(String.format("您的%s计费时长为%d天，不足%d天，请线下充值或修改到期日期后在试",targetDeviceType.getName(),userTargetDuration, deductDuration));
        }
        // 原设备类型返还增加
        List<UserBillingDurationDO> userDurationUpdate = new ArrayList<>();
        sourceDeviceType.forEach((deviceType,duration) ->{
            Integer userSourceDuration = userBillingDurationMap.getOrDefault(deviceType, 0);
            // The key comes from this same map, so this lookup returns the same value as duration.
            Integer deviceTypeBackDuration = sourceDeviceType.getOrDefault(deviceType, 0);
            Integer userSourceAfterValue = userSourceDuration + deviceTypeBackDuration;
            userDurationUpdate.add(new UserBillingDurationDO(userId, deviceType.getDeviceType(), userSourceAfterValue));
        });
        // 目标设备类型扣除减少
        Integer userTargetAfterValue = userTargetDuration - deductDuration;
        userDurationUpdate.add(new UserBillingDurationDO(userId, targetDeviceType.getDeviceType(), userTargetAfterValue));
        boolean result = userBillingDurationDao.updateUserDuration(userDurationUpdate);
        if (result){
            // 记录原设备类型返还增加
            userBillingAccountService.addUserBillAccountIncrease(buildBatchIncrease(userId, BillingModuleEnum.EDIT_BILL_DEVICE_TYPE_ROLLBACK.getModule(), sourceDeviceType, userBillingDurationMap));
            // 记录目标设备类型扣除减少
            userBillingAccountService.addUserBillAccountDeduct(builderBillAccount(userId,
                    BillingModuleEnum.EDIT_BILL_DEVICE_TYPE.getModule(), targetDeviceType, userTargetDuration,
                    userTargetAfterValue));
            return true;
        }
        return false;
    }

    // 批量操作，增加对应数量的时长
    private UserBillingDurationUpdateDTO buildBatchIncrease(String userId, String remark, Map<BillingDeviceTypeEnum, Integer> operationValue, Map<BillingDeviceTypeEnum, Integer> beforeValueMap) {
        UserBillingDurationUpdateDTO increaseRecordDTO = new UserBillingDurationUpdateDTO();
        increaseRecordDTO.setRemark(remark);
        increaseRecordDTO.setUserId(userId);
        // 计费时长操作前的值
        Map<BillingDeviceTypeEnum, Integer> sourceDurationMap = new HashMap<>();
        // 计费时长操作后的值
        Map<BillingDeviceTypeEnum, Integer> afterDurationMap = new HashMap<>();
        operationValue.forEach((deviceType, value) -> {
            Integer beforeValue = beforeValueMap.getOrDefault(deviceType, 0);
            sourceDurationMap.put(deviceType, beforeValue);
            afterDurationMap.put(deviceType, beforeValue + value);
        });
        increaseRecordDTO.setSourceDuration(sourceDurationMap);
        increaseRecordDTO.setUpdateDuration(afterDurationMap);
        return increaseRecordDTO;
    }

    /**
     * Builds a ledger record for one device type with the given before and after values; other
     * types are absent from both maps. It serves both increase and deduct records.
     */
    private UserBillingDurationUpdateDTO builderBillAccount(String userId,String remark,BillingDeviceTypeEnum updateDeviceType,
              Integer beforeValue,Integer afterValue){
        UserBillingDurationUpdateDTO deductRecordDTO = new UserBillingDurationUpdateDTO();
        deductRecordDTO.setRemark(remark);
        deductRecordDTO.setUserId(userId);
        // 计费时长操作前的值
        Map<BillingDeviceTypeEnum, Integer> sourceDurationMap = new HashMap<>();
        sourceDurationMap.put(updateDeviceType,beforeValue);
        deductRecordDTO.setSourceDuration(sourceDurationMap);
        // 计费时长操作后的值
        Map<BillingDeviceTypeEnum, Integer> afterDurationMap = new HashMap<>();
        afterDurationMap.put(updateDeviceType,afterValue);
        deductRecordDTO.setUpdateDuration(afterDurationMap);
        return deductRecordDTO;
    }


    /**
     * Converts stored rows to an enum-keyed map through BillingDeviceTypeEnum.getType. A null DAO
     * result gives an empty map, and when two rows map to the same key the first is kept. Types
     * without a row are absent, so callers default them to 0.
     */
    @Override
    public Map<BillingDeviceTypeEnum, Integer> getUserBillingDurationMap(String userId) {
        return Optional.ofNullable(userBillingDurationDao.getUserDuration(userId))
            .orElse(new ArrayList<>())
            .stream().collect(Collectors.toMap(data -> BillingDeviceTypeEnum.getType(data.getDeviceType()),
                UserBillingDurationDO::getDurationValue, (key1, key2) -> key1));
    }


    /**
     * Fills the three named duration fields, each 0 when the user has no row for that type.
     */
    @Override
    public UserBillingDurationDTO getUserBillingDuration(String userId) {
        Map<Integer, Integer> userDeviceTypeDuration =
            Optional.ofNullable(userBillingDurationDao.getUserDuration(userId)).orElse(new ArrayList<>())
            .stream().collect(Collectors.toMap(UserBillingDurationDO::getDeviceType,
                UserBillingDurationDO::getDurationValue,(key1, key2) ->key1));
        UserBillingDurationDTO dtoEntity = new UserBillingDurationDTO();
        dtoEntity.setLocationTerminalDuration(
            userDeviceTypeDuration.getOrDefault(BillingDeviceTypeEnum.LOCATION_TERMINAL.getDeviceType(),0));
        dtoEntity.setSmartVideoTerminalDuration(
            userDeviceTypeDuration.getOrDefault(BillingDeviceTypeEnum.SMART_VIDEO_TERMINAL.getDeviceType(),0));
        dtoEntity.setSensorTerminalDuration(
            userDeviceTypeDuration.getOrDefault(BillingDeviceTypeEnum.SENSOR_TERMINAL.getDeviceType(),0));
        return dtoEntity;
    }

    @Override
    public Integer getUserDurationByType(String userId, BillingDeviceTypeEnum deviceType) {

        // Returns 0 when the DAO has no value for this user and type.
        return Optional.ofNullable(userBillingDurationDao.getUserDurationById(userId,deviceType.getDeviceType())).orElse(0);
    }

    /**
     * 校验用户是否存在计费时长
     * */
    @Override
    public boolean checkUserDuration(String userId) {
        // True when at least one row has a non-null value other than zero, and negative values
        // count too; a null or empty row list gives false.
        List<UserBillingDurationDO> userDuration = userBillingDurationDao.getUserDuration(userId);
        if (CollectionUtils.isEmpty(userDuration)){
            return false;
        }
        // 是否存在计费时长
        int durationNum =
                (int) userDuration.stream()
                        .filter(data -> Objects.nonNull(data.getDurationValue()))
                        .filter(data -> data.getDurationValue() != 0)
                        .count();
        return durationNum > 0;
    }

    /**
     * For each distinguished name, looks up the user and keeps the name when that user holds any
     * duration; unknown names and users without a UUID are skipped. The result keeps the input
     * order.
     */
    @Override
    public List<String> checkUserDurationByUserDn(List<String> userDns) {
        // 存在计费时长的UserDn
        List<String> durationUserDns = new ArrayList<>();
        userDns.forEach(entryDn ->{
            UserDTO userByEntryDn = userService.getUserByEntryDn(entryDn);
            if (Objects.isNull(userByEntryDn) || StringUtils.isBlank(userByEntryDn.getUuid())){
                // Returning from the lambda moves on to the next name.
                return;
            }
            if (checkUserDuration(userByEntryDn.getUuid())){
                durationUserDns.add(entryDn);
            }
        });
        return durationUserDns;
    }

    /**
     * Recharges a user for an order and throws when the target user does not exist. There is no
     * admin or negative-value check here; as in renewal, only positive values produce rows. The
     * ledger remark carries the username and order ID.
     */
    @Override
    public void updateUserRecharge(String targetUserId, String orderId,
        Map<BillingDeviceTypeEnum, Integer> deviceTypeDuration) {
        UserDTO targetUser = userService.getUserByUuid(targetUserId);
        if (Objects.isNull(targetUser)){
            throw new BusinessException("充值用户不存在","充值用户不存在");
        }
        // 构建目标用户计费信息
        UserBillingDurationUpdateDTO targetUserUpdateDTO = builderTargetUserDuration(targetUserId, deviceTypeDuration);
        boolean result = userBillingDurationDao.updateUserDuration(targetUserUpdateDTO.getUpdateDOList());
        if (result){
            // 保存计费时长交易记录
            targetUserUpdateDTO.setRemark(String.format("用户 %s 充值,订单号: %s",targetUser.getUsername(),orderId));
            userBillingAccountService.addUserBillAccountIncrease(targetUserUpdateDTO);
            // 添加运维日志
            addUserRechargeLog(targetUser.getUsername(), targetUser.getOrgId(), targetUserUpdateDTO);
        }
    }

    private void addUserRechargeLog(String username, String userOrgId, UserBillingDurationUpdateDTO targetUserUpdateDTO){
        String operation = username + "充值成功" + " <br/>";
        String logMsg= operation + builderTargetUserLog(targetUserUpdateDTO);
        LogSearchForm logForm= new LogSearchForm();
        logForm.setEventDate(new Date());
        logForm.setUsername(username);
        logForm.setIpAddress("0.0.0.0");
        logForm.setMessage(logMsg);
        logForm.setLogSource("3");
        logForm.setModule("batch");
        logForm.setGroupId(userOrgId);
        logForm.setMonitoringOperation(operation);
        logSearchService.addLogBean(logForm);
    }

}
