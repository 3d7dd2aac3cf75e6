/*
 * Reads recharge packages from a cache and turns them into priced views and order summaries,
 * writing nothing back. getRechargePackage groups every cached package by device type and sorts
 * each group by display price, with convertToDTO dividing the stored integer amount by 100.
 * builderPackageInfo and getPackagesDuration both take a map of package id to purchase count, look
 * those packages up and skip unknown device types and counts below one. builderPackageInfo sums
 * duration and raw amount per device type and adds a remark; getPackagesDuration sums only
 * duration, keyed by the enum.
 */
package com.zw.billing.service.recharge.impl;

import com.zw.billing.cache.BillingRechargePackageCache;
import com.zw.billing.constant.BillingDeviceTypeEnum;
import com.zw.billing.domain.BillingRechargePackageDO;
import com.zw.billing.dto.recharge.BillingOrderPackageDTO;
import com.zw.billing.dto.recharge.BillingPackageDetailDTO;
import com.zw.billing.dto.recharge.BillingRechargePackageBO;
import com.zw.billing.dto.recharge.BillingRechargePackageDTO;
import com.zw.billing.service.recharge.BillingRechargePackageService;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class BillingRechargePackageServiceImpl implements BillingRechargePackageService {

    private final Logger logger = LoggerFactory.getLogger(BillingRechargePackageServiceImpl.class);
    @Autowired
    private BillingRechargePackageCache rechargePackageCache;

    @Override
    public List<BillingRechargePackageBO> getRechargePackage() {
        List<BillingRechargePackageDO> packageDOS = rechargePackageCache.getAllPackage();
        // groupingBy collects into a hash map, so the device-type groups come out in no defined
        // order, and a package with a null device type makes the collector throw.
        Map<Integer, List<BillingRechargePackageDO>> deviceTypePackages = packageDOS.stream()
                .collect(Collectors.groupingBy(BillingRechargePackageDO::getDeviceType));
        List<BillingRechargePackageBO> packageBOList = new ArrayList<>();
        deviceTypePackages.forEach((key, value) -> {
            BillingRechargePackageBO packageBO = new BillingRechargePackageBO();
            packageBO.setDeviceType(key);
            // Sorting runs after conversion, so it compares the divided amounts: stored 990
            // becomes 9.9 and sorts before stored 1500, which becomes 15.0.
            packageBO.setPackages(value.stream().map(this::convertToDTO)
                    .sorted(Comparator.comparing(BillingRechargePackageDTO::getAmount)).collect(Collectors.toList()));
            packageBOList.add(packageBO);
        });
        return packageBOList;
    }

    private BillingRechargePackageDTO convertToDTO(BillingRechargePackageDO packageDO) {
        BillingRechargePackageDTO packageDTO = new BillingRechargePackageDTO();
        packageDTO.setId(packageDO.getId());
        packageDTO.setDuration(packageDO.getDuration());
        // The integer is divided by 100 at scale 2, so HALF_UP never actually rounds: 1999 gives
        // 19.99 and 5 gives 0.05.
        BigDecimal bigDecimal = new BigDecimal(packageDO.getAmount().toString()).divide(new BigDecimal(100), 2, RoundingMode.HALF_UP);
        packageDTO.setAmount(bigDecimal.doubleValue());
        return packageDTO;
    }

    @Override
    public BillingRechargePackageDTO getPackageDTOById(String packageId) {
        BillingRechargePackageDO packageDO = rechargePackageCache.getPackageById(packageId);
        // An id the cache does not know yields null instead of a DTO.
        if (Objects.isNull(packageDO)) {
            return null;
        }
        return convertToDTO(packageDO);
    }

    @Override
    public BillingOrderPackageDTO builderPackageInfo(Map<String, Integer> packageNumMap) {
        List<BillingRechargePackageDO> packages = rechargePackageCache.getPackageById(packageNumMap.keySet());
        if (CollectionUtils.isEmpty(packages)) {
            return null;
        }
        // If the cache returns the same id twice, the first package is kept and later ones are
        // dropped.
        Map<String, BillingRechargePackageDO> rechargePackageMap = packages.stream().collect(Collectors.toMap(BillingRechargePackageDO::getId
                , Function.identity(), (key1, key2) -> key1));
        Map<Integer, BillingPackageDetailDTO> deviceTypePackageDetailMap = new HashMap<>();
        rechargePackageMap.forEach((key, value) -> {
            Integer deviceType = value.getDeviceType();
            BillingDeviceTypeEnum deviceTypeEnum = BillingDeviceTypeEnum.getType(deviceType);
            if (Objects.isNull(deviceTypeEnum)) {
                return;
            }
            // A count that is missing, zero or negative skips the package. For example, package A
            // (30 days, 1000) ×2 and package B (90 days, 2500) ×1 of the same type give duration
            // 150 and amount 4500.
            Integer number = packageNumMap.get(key);
            if (!Objects.isNull(number) && number >= 1) {
                // A new detail must return non-null numbers from its getters, otherwise the
                // unboxing additions below throw.
                BillingPackageDetailDTO billingPackageDetailDTO = deviceTypePackageDetailMap.computeIfAbsent
                        (deviceType, k -> new BillingPackageDetailDTO());
                billingPackageDetailDTO.setDuration(billingPackageDetailDTO.getDuration() + value.getDuration() * number);
                billingPackageDetailDTO.setAmount(billingPackageDetailDTO.getAmount() + value.getAmount() * number);
                return;
            }

        });
        // Null, not an empty summary, comes back when no package had a known device type and a
        // count of at least one.
        if (MapUtils.isEmpty(deviceTypePackageDetailMap)) {
            return null;
        }
        // The total adds the per-device amounts in raw stored units, without the division by 100
        // that convertToDTO applies.
        Integer countAmount = deviceTypePackageDetailMap.values().stream()
                .map(BillingPackageDetailDTO::getAmount).reduce(0, Integer::sum);
        BillingOrderPackageDTO orderPackageDTO = new BillingOrderPackageDTO();
        orderPackageDTO.setDeviceTypeAmount(deviceTypePackageDetailMap);
        orderPackageDTO.setAmount(countAmount);
        orderPackageDTO.setPackageRemark(builderPackageRemark(deviceTypePackageDetailMap));
        return orderPackageDTO;
    }

    /**
     * Each known device type contributes its enum name, ": ", its summed duration and the fixed
     * unit suffix, followed by a space. The result therefore ends with a trailing space, and its
     * order follows the hash map.
     */
    private String builderPackageRemark(Map<Integer, BillingPackageDetailDTO> packageDetailDTOMap) {
        if (MapUtils.isEmpty(packageDetailDTOMap)) {
            return "";
        }
        StringBuilder packageRemark = new StringBuilder();
        packageDetailDTOMap.forEach((deviceType, value) -> {
            BillingDeviceTypeEnum deviceTypeEnum = BillingDeviceTypeEnum.getType(deviceType);
            if (Objects.isNull(deviceTypeEnum)) {
                return;
            }
            packageRemark.append(deviceTypeEnum.getName())
                    .append(": ")
                    .append(value.getDuration())
                    .append("(台.天)")
                    .append(" ");
        });
        return packageRemark.toString();
    }

    @Override
    public Map<BillingDeviceTypeEnum, Integer> getPackagesDuration(Map<String, Integer> packageNumMap) {
        // The key set is copied into a new HashSet before the lookup rather than passed as a live
        // view.
        List<BillingRechargePackageDO> packages = rechargePackageCache.getPackageById(new HashSet<>(packageNumMap.keySet()));
        if (CollectionUtils.isEmpty(packages)) {
            return null;
        }
        Map<String, BillingRechargePackageDO> rechargePackageMap = packages.stream().collect(Collectors.toMap(BillingRechargePackageDO::getId
                , Function.identity(), (key1, key2) -> key1));
        Map<BillingDeviceTypeEnum, Integer> deviceTypeDurationMap = new HashMap<>();
        rechargePackageMap.forEach((packageId, packageDO) -> {
            BillingDeviceTypeEnum deviceType = BillingDeviceTypeEnum.getType(packageDO.getDeviceType());
            if (Objects.isNull(deviceType)) {
                return;
            }
            Integer packageNum = packageNumMap.get(packageId);
            if (!Objects.isNull(packageNum) && packageNum >= 1) {
                // Duration is multiplied by the count: 30 days ×3 adds 90 to that device type.
                Integer duration = packageDO.getDuration() * packageNum;
                // Two packages of the same device type merge here, so 90 followed by 60 leaves
                // 150.
                if (deviceTypeDurationMap.containsKey(deviceType)) {
                    deviceTypeDurationMap.computeIfPresent(deviceType, (key, value) -> value + duration);
                } else {
                    deviceTypeDurationMap.put(deviceType, duration);
                }
            }
        });
        // Unlike builderPackageInfo, this returns an empty map, not null, when every package was
        // skipped.
        return deviceTypeDurationMap;
    }
}
