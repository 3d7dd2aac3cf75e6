package com.zw.billing.service;

import com.zw.billing.constant.BillingDeviceTypeEnum;
import com.zw.billing.constant.BillingModuleEnum;
import com.zw.billing.dto.UserBillingDurationDTO;
import com.zw.billing.dto.UserDurationDeductResultDTO;

import java.util.List;
import java.util.Map;

/**
 * @description 用户计费时长管理
 */
public interface UserBillingDurationService {

    /**
     * 添加计费时长
     *
     * @param userId 用户id
     * @param deviceTypeDuration 设备类型与计费时长
     * @return 是否成功
     */
    boolean addUserDuration(String userId, Map<BillingDeviceTypeEnum, Integer> deviceTypeDuration);

    /**
     * 添加用户计费时长
     *
     * @param targetUserId    资源用户ID
     * @param deviceTypeDuration 操作冲员计费时长
     * @return 是否成功
     */
    boolean addUserDurationByUser(String targetUserId, Map<BillingDeviceTypeEnum, Integer> deviceTypeDuration);


    /**
     * 更新用户扣除计费时长
     *
     * @param moduleEnum     扣费模块
     * @param deviceTypeDuration 扣费内容
     * @return 返回是否计费成功，以及剩余规则计费
     */
    UserDurationDeductResultDTO updateDeductUserDuration(BillingModuleEnum moduleEnum, Map<BillingDeviceTypeEnum, Integer> deviceTypeDuration);


    /**
     * 更新用户设备类型, 冻结旧设备时长，激活新设备时长
     *
     * @param frozenDeviceType 旧设备类型
     * @param activeDeviceType 新设备类型
     * @param frozenNum        变更数量
     * @return 操作标志结果
     */
    boolean updateChangeDeviceType(BillingDeviceTypeEnum frozenDeviceType, BillingDeviceTypeEnum activeDeviceType, Integer frozenNum);

    /**
     * 更新用户设备类型，
     *
     * @param deviceTypeMap   冻结设备同时，设置激活新增数量
     * @param newDeviceType 冻结设备数量，设置激活新设备同层级数量
     * @return 操作标志结果
     */
    boolean updateChangeDeviceTypeByBatch(Map<BillingDeviceTypeEnum, Integer> deviceTypeMap, BillingDeviceTypeEnum newDeviceType);

    /**
     * @param userId
     * @return java.util.Map<com.zw.billing.constant.BillingDeviceTypeEnum, java.lang.Integer>
     * @description:获取用户所有设备计费类型与时长
     */
    Map<BillingDeviceTypeEnum, Integer> getUserBillingDurationMap(String userId);

    /**
     * @param userId
     * @return com.zw.billing.dto.UserBillingDurationDTO
     * @description: 获取用户天数详情
     */
    UserBillingDurationDTO getUserBillingDuration(String userId);

    /***
     * @description:获取用户设备类型对应计费的时长
     * @param userId
     * @param deviceType
     * @return java.lang.Integer
     */
    Integer getUserDurationByType(String userId, BillingDeviceTypeEnum deviceType);


    /**
     * 校验用户计费时长是否过期
     *
     * @param userId 用户id
     * @return 用户计费时长是否可用
     */
    boolean checkUserDuration(String userId);


    /***
     * @description:校验用户计费时长是否过期
     * @param userDnList
     * @return java.util.List<java.lang.String>
     */
    List<String> checkUserDurationByUserDn(List<String> userDnList);

    /**
     * 更新用户充值
     *
     * @param targetUserId       充值用户
     * @param orderId            充值订单号
     * @param deviceTypeDuration 充值时长
     */
    void updateUserRecharge(String targetUserId, String orderId, Map<BillingDeviceTypeEnum, Integer> deviceTypeDuration);
}
