package com.zw.billing.service.recharge;

import com.zw.billing.constant.BillingDeviceTypeEnum;
import com.zw.billing.dto.recharge.BillingOrderPackageDTO;
import com.zw.billing.dto.recharge.BillingRechargePackageBO;
import com.zw.billing.dto.recharge.BillingRechargePackageDTO;

import java.util.List;
import java.util.Map;

/**
 * Resolves recharge packages, where the map values are the purchased counts per package id.
 */
public interface BillingRechargePackageService {

    /**
     * 获取所有可用的充值套餐
     *
     * @return 可用套餐信息
     */
    List<BillingRechargePackageBO> getRechargePackage();

    /**
     * 根据套餐id获取可用的充值套餐
     *
     * @param packageId 套餐id
     * @return 套餐信息
     */
    BillingRechargePackageDTO getPackageDTOById(String packageId);

    /**
     * 获取指定套餐id集合可用的充值套餐
     *
     * @param packageCountMap 套餐id
     * @return 套餐信息
     */
    BillingOrderPackageDTO builderPackageInfo(Map<String, Integer> packageCountMap);

    /**
     * 获取指定套餐id集合可用的充值套餐时长信息
     *
     * @param packageCountMap 套餐id
     * @return 套餐信息
     */
    Map<BillingDeviceTypeEnum, Integer> getPackagesDuration(Map<String, Integer> packageCountMap);
}
