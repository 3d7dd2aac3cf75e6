/*
 * Mirrors the recharge package table into one Redis hash, keyed by package id, with each package
 * stored as a fastjson string. At startup the hash is filled only when its key is absent;
 * initCache rebuilds it by deleting the key and writing the DAO's full list. The getters read only
 * Redis and parse the JSON back, never falling back to the DAO.
 */
package com.zw.billing.cache;

import com.alibaba.fastjson.JSON;
import com.zw.billing.constant.UserBillingRedisKeyEnum;
import com.zw.billing.domain.BillingRechargePackageDO;
import com.zw.billing.repository.BillingRechargePackageDao;
import com.zw.platform.basic.core.RedisHelper;
import com.zw.platform.basic.service.CacheService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.PostConstruct;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * @apiNote 套餐缓存服务
 */
@Component
public class BillingRechargePackageCache implements CacheService {

    private final Logger logger = LoggerFactory.getLogger(BillingRechargePackageCache.class);

    @Autowired
    private BillingRechargePackageDao billingRechargePackageDao;

    @PostConstruct
    public void initRedisMethod() {
        //首次初始化
        if (!RedisHelper.isContainsKey(UserBillingRedisKeyEnum.BILLING_RECHARGE_PACKAGE_MAP.of())) {
            initCache();
        }
    }

    @Override
    public void initCache() {
        logger.info("开始初始化充值套餐redis缓存");
        try {
            // Deleting first drops packages no longer in the DAO list; if the list is empty or
            // loading fails, the key stays absent.
            RedisHelper.delete(UserBillingRedisKeyEnum.BILLING_RECHARGE_PACKAGE_MAP.of());
            List<BillingRechargePackageDO> packageDOS = billingRechargePackageDao.listRechargePackage();
            if (CollectionUtils.isNotEmpty(packageDOS)) {
                Map<String, String> packageMap = new HashMap<>();
                // A duplicate id keeps the last package in the list.
                packageDOS.forEach(packageDO -> packageMap.put(packageDO.getId(), JSON.toJSONString(packageDO)));
                RedisHelper.addToHash(UserBillingRedisKeyEnum.BILLING_RECHARGE_PACKAGE_MAP.of(), packageMap);
            }
        } catch (Exception e) {
            // Failures are only logged, so startup continues without the hash.
            logger.error("初始化充值套餐redis缓存出错", e);
        }
        logger.info("结束初始化充值套餐redis缓存");
    }

    /**
     * 获取指定套餐
     *
     * @param id
     * @return
     */
    public BillingRechargePackageDO getPackageById(String id) {
        String packageInfo = RedisHelper.hget(UserBillingRedisKeyEnum.BILLING_RECHARGE_PACKAGE_MAP.of(), id);
        // A missing or blank entry yields null.
        if (StringUtils.isBlank(packageInfo)) {
            return null;
        }
        return JSON.parseObject(packageInfo, BillingRechargePackageDO.class);
    }

    /**
     * 获取指定套餐
     *
     */
    public List<BillingRechargePackageDO> getPackageById(Set<String> ids) {
        Map<String, String> packageInfoMap = RedisHelper.getHashMap(UserBillingRedisKeyEnum.BILLING_RECHARGE_PACKAGE_MAP.of(), ids);
        // Blank values are skipped, so the list can be shorter than ids and holds no entry for
        // unknown ids.
        return packageInfoMap.values().stream()
                .filter(StringUtils::isNotBlank)
                .map(info -> JSON.parseObject(info, BillingRechargePackageDO.class))
                .collect(Collectors.toList());
    }

    /**
     * 获取套餐
     *
     */
    public List<BillingRechargePackageDO> getAllPackage() {
        // Same parsing as the Set overload, applied to every field of the hash.
        Map<String, String> packageInfoMap = RedisHelper.hgetAll(UserBillingRedisKeyEnum.BILLING_RECHARGE_PACKAGE_MAP.of());
        return packageInfoMap.values().stream()
                .filter(StringUtils::isNotBlank)
                .map(info -> JSON.parseObject(info, BillingRechargePackageDO.class))
                .collect(Collectors.toList());
    }
}
