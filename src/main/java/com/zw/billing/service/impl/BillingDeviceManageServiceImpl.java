/*
 * Manages billing for bound monitors. It serves a paged listing filtered by expiry state, renews
 * monitors by a fixed day count or to a target date, changes the billing device type singly or in
 * batch, and keeps Redis sets that group monitors by device type and flag those about to expire or
 * already expired. Renewals and type changes take short-lived per-monitor Redis locks, and each
 * refuses to run while any selected monitor holds the other operation's lock. Each write first
 * charges or swaps user duration through durationService, then updates the config table, the
 * monitor info hash and the remind sets, writes an operation log and calls sendToF3. The init
 * methods rebuild those sets from the database, and the unbind event listener strips unbound
 * monitors from them.
 */
package com.zw.billing.service.impl;

import com.github.pagehelper.Page;
import com.zw.billing.constant.BillingDeviceTypeEnum;
import com.zw.billing.constant.BillingModuleEnum;
import com.zw.billing.constant.UserBillingRedisKeyEnum;
import com.zw.billing.domain.BillingExpireStateDO;
import com.zw.billing.domain.ConfigCreateDateDO;
import com.zw.billing.dto.BillingConfigQuery;
import com.zw.billing.dto.UserDurationDeductResultDTO;
import com.zw.billing.dto.rep.BillingBatchUpdateDeviceTypeDTO;
import com.zw.billing.dto.rep.BillingDeviceManageListDTO;
import com.zw.billing.dto.rep.BillingDeviceTypeEditDTO;
import com.zw.billing.dto.req.UserDeviceDateRenewalDTO;
import com.zw.billing.dto.req.UserDeviceDayRenewalDTO;
import com.zw.billing.repository.BillingConfigInfoDao;
import com.zw.billing.service.BillingDeviceManageService;
import com.zw.billing.service.UserBillingDurationService;
import com.zw.common.exception.BusinessException;
import com.zw.common.utils.DateUtil;
import com.zw.platform.basic.constant.RedisKeyEnum;
import com.zw.platform.basic.core.RedisHelper;
import com.zw.platform.basic.core.RedisKey;
import com.zw.platform.basic.domain.LifecycleDO;
import com.zw.platform.basic.dto.BindDTO;
import com.zw.platform.basic.dto.MonitorBaseDTO;
import com.zw.platform.basic.event.ConfigUnBindEvent;
import com.zw.platform.basic.repository.NewLifecycleDao;
import com.zw.platform.basic.service.CacheService;
import com.zw.platform.basic.service.ConfigMessageService;
import com.zw.platform.basic.service.ConfigService;
import com.zw.platform.basic.service.IpAddressService;
import com.zw.platform.service.reportManagement.LogSearchService;
import com.zw.platform.util.common.MapUtil;
import com.zw.platform.util.common.RedisQueryUtil;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.event.EventListener;
import org.springframework.stereotype.Service;

/**
 * Registered as a Spring service. As a CacheService, its initCache rebuilds the per-type monitor
 * sets and both remind sets, and the getIpAddress() used in every log entry is inherited through
 * IpAddressService.
 */
@Service
public class BillingDeviceManageServiceImpl implements BillingDeviceManageService, CacheService, IpAddressService {

    private final static Logger log = LoggerFactory.getLogger(BillingDeviceManageServiceImpl.class);

    @Resource(name = "configService")
    private ConfigService configService;

    @Autowired
    private BillingConfigInfoDao configInfoDao;

    @Resource(name = "userBillingDurationServiceImplProxy")
    private UserBillingDurationService durationService;

    @Autowired
    private NewLifecycleDao lifecycleDao;

    /**
     * This cache and the two below are used only by setDefaultTypeAndServiceLifecycle, which calls
     * initCache on each after defaulting config rows so the monitor caches pick up the new values.
     */
    @Resource(name = "peopleService")
    private CacheService peopleCacheService;

    @Resource(name = "vehicleService")
    private CacheService vehicleCacheService;

    @Resource(name = "thingService")
    private CacheService thingCacheService;

    @Autowired
    private LogSearchService logSearchService;

    @Autowired
    private ConfigMessageService configMessageService;

    /**
     * Remaining-day threshold compared with <= and > in the Redis remind-set updates below, while
     * the DAO queries receive ABOUT_EXPIRE_DAYS - 1, which is 29.
     */
    private final static int ABOUT_EXPIRE_DAYS = 30;

    /**
     * Builds one page: monitor IDs and their expire states come from the database, are ordered by
     * the cached sort list and sliced by page and limit, and only the slice is turned into list
     * rows from bind data.
     */
    @Override
    public Page<BillingDeviceManageListDTO> pageBillingDevices(BillingConfigQuery query) {
        List<BillingExpireStateDO> configMonitorExpireState = getConfigMonitorId(query);
        // When no monitors match, an empty page sized from the request is returned with no Redis
        // or bind lookups.
        if (CollectionUtils.isEmpty(configMonitorExpireState)) {
            return new Page<>(query.getPage().intValue(), query.getLimit().intValue());
        }

        // Duplicate monitor IDs collapse in the set before ordering, and IDs absent from the sort
        // list are dropped here, so the total passed to the page counts only sorted IDs.
        List<String> monitorIds
                = sortMonitor(configMonitorExpireState.stream()
                .map(BillingExpireStateDO::getMonitorId).collect(Collectors.toSet()));

        // Example: page 2 with limit 10 and 25 sorted IDs gives start 10 and end 20, while page 3
        // with 15 IDs gives start 20 and end 15, which takes the early return below.
        int start = (query.getPage().intValue() - 1) * query.getLimit().intValue();
        int end = Math.min(start + query.getLimit().intValue(), monitorIds.size());
        List<BillingDeviceManageListDTO> listDTOS = new ArrayList<>();
        // Past the last item the page is empty but still reports the full total; when start equals
        // end, the empty subList is passed on instead.
        if (start > end) {
            return RedisQueryUtil.getListToPage(listDTOS, query, monitorIds.size());
        }

        List<String> subList = monitorIds.subList(start, end);
        // Bind data is fetched only for the current page's IDs, and rows follow whatever order
        // getByMonitorIds returns.
        List<BindDTO> bindDTOS = configService.getByMonitorIds(subList, true);
        // If the DAO returned the same monitor twice, the first expire state wins; monitors
        // without an entry get -1 below.
        Map<String, Integer> monitorExpireStateMap = configMonitorExpireState.stream().collect(Collectors
                .toMap(BillingExpireStateDO::getMonitorId, BillingExpireStateDO::getExpireState, (key1, key2) -> key1));
        // Rows are built from bindDTOs, so a monitor whose bind data is not returned is absent
        // from the page while the total still counts it.
        return RedisQueryUtil
                .getListToPage(bindDTOS.stream().map(data -> convertListDTO(data,
                        monitorExpireStateMap.getOrDefault(data.getId(), -1)))
                        .collect(Collectors.toList()), query, monitorIds.size());
    }

    /**
     * Orders the given IDs by the Redis CONFIG_SORT_LIST: it walks the sorted list and keeps each
     * entry present in the set, so the result follows the cache order and any ID missing from the
     * cache is left out.
     */
    private List<String> sortMonitor(Set<String> monitorIdSet) {
        if (CollectionUtils.isEmpty(monitorIdSet)) {
            return new ArrayList<>();
        }
        List<String> sortList = RedisHelper.getList(RedisKeyEnum.CONFIG_SORT_LIST.of());
        // An empty or absent sort list yields no IDs at all, which makes the listing empty even
        // when the database matched monitors.
        if (CollectionUtils.isEmpty(sortList)) {
            return new ArrayList<>();
        }

        List<String> filterSortIds = new ArrayList<>();
        for (String id : sortList) {
            if (monitorIdSet.contains(id)) {
                filterSortIds.add(id);
            }
        }
        return filterSortIds;
    }

    /**
     * Copies bind fields into a list row. Both key and configId get the config ID, and
     * createDateTime is filled from the billing date.
     */
    private BillingDeviceManageListDTO convertListDTO(BindDTO bindDTO, Integer expireState) {
        BillingDeviceManageListDTO listDTO = new BillingDeviceManageListDTO();
        listDTO.setKey(bindDTO.getConfigId());
        listDTO.setConfigId(bindDTO.getConfigId());
        listDTO.setMonitorType(bindDTO.getMonitorType());
        listDTO.setMonitorId(bindDTO.getId());
        listDTO.setMonitorName(bindDTO.getName());
        listDTO.setOrgId(bindDTO.getOrgId());
        listDTO.setOrgName(bindDTO.getOrgName());
        listDTO.setAssignmentId(bindDTO.getGroupId());
        listDTO.setAssignmentName(bindDTO.getGroupName());
        listDTO.setDeviceNumber(bindDTO.getDeviceNumber());
        listDTO.setSimCardNumber(bindDTO.getSimCardNumber());
        listDTO.setBillingDeviceType(bindDTO.getBillingDeviceType());
        listDTO.setExpireState(expireState);
        listDTO.setBillingDate(bindDTO.getBillingDate());
        listDTO.setExpireDate(bindDTO.getExpireDate());
        listDTO.setCreateDateTime(bindDTO.getBillingDate());
        return listDTO;
    }

    /**
     * Picks the ID source by groupType: 1 searches by organization, 2 by assignment group, and
     * anything else, including null (treated as 0), by keyword. A null result from configService
     * counts as empty.
     */
    private List<BillingExpireStateDO> getConfigMonitorId(BillingConfigQuery query) {
        List<String> configMonitorId = new ArrayList<>();
        switch (Optional.ofNullable(query.getGroupType()).orElse(0)) {
            case 1:
                configMonitorId.addAll(Optional.ofNullable(configService.getConfigMonitorIdByOrgId(query.getGroupId(), query)).orElse(new ArrayList<>()));
                break;
            case 2:
                configMonitorId.addAll(Optional.ofNullable(configService.getConfigMonitorIdByGroupId(query.getGroupId(), query)).orElse(new ArrayList<>()));
                break;
            default:
                configMonitorId.addAll(Optional.ofNullable(configService.getConfigMonitorIdByKeyword(query)).orElse(new ArrayList<>()));
        }
        // Skips the DAO call when there are no candidate IDs.
        if (configMonitorId.isEmpty()) {
            return new ArrayList<>();
        }
        // The DAO narrows the candidates by billing device type and expire state, and receives 29
        // as its about-to-expire day bound.
        return configInfoDao.filterMonitorIdByType(configMonitorId, query.getBillingDeviceType(), query.getExpireState(),
                ABOUT_EXPIRE_DAYS - 1);
    }

    ///////////////////////////////////////////////////////////////// 设备续期

    @Override
    public boolean updateDeviceRenewalByDays(UserDeviceDayRenewalDTO dayRenewalDTO) {
        // Tries to take a renew lock for each monitor with an expiry of 20. IDs already locked by
        // a concurrent request are silently left out rather than failing the call.
        Set<String> manipulableMonitorId = dayRenewalDTO.getMonitorIds().stream()
                .filter(id -> RedisHelper.setStringNxAndExpire(
                        UserBillingRedisKeyEnum.BILLING_MONITOR_RENEW_LOCK.of(id), id, 20))
                .collect(Collectors.toSet());
        // When every ID was already locked, there is nothing to do and the call reports success.
        if (CollectionUtils.isEmpty(manipulableMonitorId)) {
            return true;
        }
        // Everything after lock acquisition sits in try, so the finally block releases exactly the
        // locks taken here, including when a BusinessException is thrown.
        try {
            // Renewal and device-type change exclude each other: updateBillingDeviceType holds
            // BILLING_MONITOR_DEVICE_TYPE_UPDATE_LOCK, and if any locked monitor has that key the
            // whole renewal is rejected.
            boolean isUpdateType = manipulableMonitorId.stream().anyMatch(monitorId ->
                    RedisHelper.isContainsKey(UserBillingRedisKeyEnum.BILLING_MONITOR_DEVICE_TYPE_UPDATE_LOCK.of(monitorId)));
            if (isUpdateType) {
                throw new BusinessException("终端正在修改终端类型,暂不支持续期");
            }

            // Only monitors whose info hash has a billing date, an expire date and a device type,
            // with a parseable expire date, take part; the rest are silently skipped.
            List<BindDTO> configInfoArray = getBindInfoAndFilter(manipulableMonitorId);
            if (configInfoArray.isEmpty()) {
                throw new BusinessException("终端无计费时间,续费失败");
            }

            // Duration is charged before any expire date changes, so if the charge fails nothing
            // below runs. Example: two monitors of type A and one of type B renewed by 30 days
            // request {A: 60, B: 30}.
            UserDurationDeductResultDTO resultDTO =
                    durationService.updateDeductUserDuration(BillingModuleEnum.CONFIG_RENEWAL_MODULE,
                            builderDeductDuration(configInfoArray, dayRenewalDTO.getRenewalDay()));

            // A refused deduction returns false, and the locks are still released in finally.
            if (!resultDTO.isResult()) {
                return false;
            }

            // Each monitor's new expire date is its old one plus renewalDay. It is computed from
            // the same list, so every monitor passed to removeExpireRemind has an entry.
            Map<String, LocalDate> newExpireDate = builderUpdateExpireDate(configInfoArray, dayRenewalDTO.getRenewalDay());
            configService.updateConfigExpireDate(newExpireDate);
            // 移除监控对象过期提醒
            removeExpireRemind(configInfoArray, newExpireDate);
            // 添加按固定时长续期日志
            addByDaysLog(dayRenewalDTO, configInfoArray, resultDTO.getAccessMsg());

            // Calls sendToF3 with all locked IDs, including any that getBindInfoAndFilter dropped.
            configMessageService.sendToF3(manipulableMonitorId);

            return true;
        } finally {
            RedisHelper.delete(manipulableMonitorId.stream()
                    .map(monitorId -> UserBillingRedisKeyEnum.BILLING_MONITOR_RENEW_LOCK.of(monitorId))
                    .collect(Collectors.toList()));
        }
    }

    /**
     * Writes one batch operation log prefixed with the access message from the duration deduction.
     * The month figure is renewalDay / 30 in integer division, so 45 days logs 1 and 20 days logs
     * 0.
     */
    private void addByDaysLog(UserDeviceDayRenewalDTO dayRenewalDTO, List<BindDTO> configInfoArray, String durationAccessMsg) {
        String logMsgFormat = "监控对象: %s <br/> 续期类型：按固定时长 %d月";
        List<String> monitorNames = configInfoArray.stream()
                .map(MonitorBaseDTO::getName).collect(Collectors.toList());
        String allMsg = String.format(logMsgFormat, String.join(",", monitorNames),
                dayRenewalDTO.getRenewalDay() / 30);

        // A single name is used as is; otherwise the first two names are joined and followed by
        // "...", so ["A","B","C"] gives "A,B..." and exactly two names also get the suffix.
        String operationName = monitorNames.size() == 1 ? monitorNames.get(0)
                : String.join(",", monitorNames.subList(0, Math.min(2, monitorNames.size()))) + "...";

        logSearchService.addLog(getIpAddress(), durationAccessMsg + "<br/>" + allMsg, "3",
                "batch", operationName + "续费成功");
    }

    /**
     * 移除监控对象即将过期和已过期redis数据
     *
     * @param configInfoArray
     * @param newExpireDateMap
     */
    private void removeExpireRemind(List<BindDTO> configInfoArray, Map<String, LocalDate> newExpireDateMap) {
        // Builds two maps from set key to monitor IDs; the deletions run before the additions at
        // the end.
        Map<RedisKey, Collection<String>> removeExpireRemind = new HashMap<>();
        Map<RedisKey, Collection<String>> addExpireRemind = new HashMap<>();
        configInfoArray.forEach(bindDTO -> {
            Integer deviceType = bindDTO.getBillingDeviceType();
            // A monitor without a device type has no remind set key and is skipped.
            if (Objects.isNull(deviceType)) {
                return;
            }

            LocalDate oldExpireDate = DateUtil.parseLocalDate(bindDTO.getExpireDate());
            LocalDate newExpireDate = newExpireDateMap.get(bindDTO.getId());

            // Days are counted from today: an expire date 10 days ahead gives 10, and yesterday
            // gives -1.
            int oldDuration = (int) ChronoUnit.DAYS.between(LocalDate.now(), oldExpireDate);
            int newDuration = (int) ChronoUnit.DAYS.between(LocalDate.now(), newExpireDate);

            // 如果过期前在30天内且拟续期时长大于30天, 移除过期提醒列表
            if (oldDuration >= 0 && oldDuration <= ABOUT_EXPIRE_DAYS && newDuration > ABOUT_EXPIRE_DAYS) {
                // Example: an old expiry 10 days out renewed by 60 days gives 70, so the monitor
                // leaves the about-to-expire set; renewing it by 10 gives 20, and it stays.
                RedisKey aboutExpireKey = UserBillingRedisKeyEnum.BILLING_SERVICE_EXPIRE_SET.of(deviceType);
                removeExpireRemind.computeIfAbsent(aboutExpireKey, o -> new HashSet<>())
                        .add(bindDTO.getId());
            }

            // Example: a monitor that expired 5 days ago and is renewed by 30 days has 25 days
            // left, so it moves from the already-expired set into the about-to-expire set; renewed
            // by 60 days, it only leaves the already-expired set.
            if (oldDuration < 0) {
                // 续期前已过期, 加入30天内到期提醒列表
                if (newDuration <= ABOUT_EXPIRE_DAYS) {
                    RedisKey aboutExpireKey = UserBillingRedisKeyEnum.BILLING_SERVICE_EXPIRE_SET.of(deviceType);
                    addExpireRemind.computeIfAbsent(aboutExpireKey, o -> new HashSet<>())
                            .add(bindDTO.getId());
                }
                // 从已过期提醒列表移除
                RedisKey alreadyExpireKey = UserBillingRedisKeyEnum.BILLING_SERVICE_ALREADY_EXPIRE_SET.of(deviceType);
                removeExpireRemind.computeIfAbsent(alreadyExpireKey, o -> new HashSet<>())
                        .add(bindDTO.getId());
            }
        });

        // For any one monitor, the removal and addition maps never hold the same key, so running
        // deletes before adds cannot undo that monitor's own change.
        RedisHelper.batchDeleteSet(removeExpireRemind);
        RedisHelper.batchAddToSet(addExpireRemind);
    }


    /**
     * Sums renewal days per billing device type: each monitor adds deductDuration to its type's
     * total, and types that getType does not recognise contribute nothing.
     */
    private Map<BillingDeviceTypeEnum, Integer> builderDeductDuration(List<BindDTO> configInfo, Integer deductDuration) {
        Map<BillingDeviceTypeEnum, Integer> deductUserDuration = new HashMap<>();
        configInfo.forEach(config -> {
            BillingDeviceTypeEnum deviceType = BillingDeviceTypeEnum.getType(config.getBillingDeviceType());
            if (Objects.isNull(deviceType)) {
                return;
            }
            // Example: three monitors of one type renewed by 30 days give that type a total of 90.
            if (deductUserDuration.containsKey(deviceType)) {
                deductUserDuration.computeIfPresent(deviceType, (key, value) -> value + deductDuration);
            } else {
                deductUserDuration.put(deviceType, deductDuration);
            }
        });

        return deductUserDuration;
    }

    /**
     * 构建续期后监控对象备案截至时间
     * @param configInfo
     * @param deductDuration
     * @return
     */
    private Map<String, LocalDate> builderUpdateExpireDate(List<BindDTO> configInfo, Integer deductDuration) {
        // Extends from the stored expire date even when it has passed: an expiry 10 days ago
        // renewed by 30 days ends 20 days from today.
        Map<String, LocalDate> updateExpireDate = new HashMap<>();
        configInfo.forEach(config -> {
            String monitorId = config.getId();
            LocalDate sourceExpireDate = DateUtil.parseLocalDate(config.getExpireDate());
            updateExpireDate.put(monitorId, sourceExpireDate.plusDays(deductDuration));
        });
        return updateExpireDate;
    }

    /**
     * Renews every selected monitor to one common end date. The locking, the exclusion with type
     * changes and the charge-before-write order match updateDeviceRenewalByDays.
     */
    @Override
    public boolean updateDeviceRenewalByDate(UserDeviceDateRenewalDTO dateRenewalDTO) {
        Set<String> manipulableMonitorId = dateRenewalDTO.getMonitorIds().stream()
                .filter(id -> RedisHelper.setStringNxAndExpire(
                UserBillingRedisKeyEnum.BILLING_MONITOR_RENEW_LOCK.of(id), id, 20))
                .collect(Collectors.toSet());
        if (CollectionUtils.isEmpty(manipulableMonitorId)) {
            return true;
        }
        try {
            boolean isUpdateType = manipulableMonitorId.stream().anyMatch(monitorId ->
                    RedisHelper.isContainsKey(UserBillingRedisKeyEnum.BILLING_MONITOR_DEVICE_TYPE_UPDATE_LOCK.of(monitorId)));
            if (isUpdateType) {
                throw new BusinessException("终端正在修改终端类型,暂不支持续期");
            }

            // Keeps only monitors whose current expire date is strictly before the requested date,
            // so a renewal never shortens an expiry or leaves it unchanged. If every monitor is
            // already at or past that date, the call fails with the no-billing-time message.
            List<BindDTO> configInfoArray = getBindInfoAndFilter(manipulableMonitorId).stream()
                    .filter(data -> {
                        LocalDate sourceExpireDate = DateUtil.parseLocalDate(data.getExpireDate());
                        return dateRenewalDTO.getUpdateExpireDate().isAfter(sourceExpireDate);
                    }).collect(Collectors.toList());
            if (configInfoArray.isEmpty()) {
                throw new BusinessException("终端无计费时间,续费失败");
            }

            // Charges each type the days between each monitor's old expiry and the new date.
            // Example: type A monitors expiring 10 and 40 days before the target charge A 50 days.
            UserDurationDeductResultDTO resultDTO =
                    durationService.updateDeductUserDuration(BillingModuleEnum.CONFIG_RENEWAL_MODULE,
                    builderDeductDurByDate(configInfoArray, dateRenewalDTO.getUpdateExpireDate()));

            if (!resultDTO.isResult()) {
                return false;
            }

            // Every kept monitor gets the same new expire date, the requested one.
            Map<String, LocalDate> newExpireDateMap = builderUpdateExpireDateByDate(configInfoArray, dateRenewalDTO.getUpdateExpireDate());
            configService.updateConfigExpireDate(newExpireDateMap);
            // 移除监控对象即将过期和已过期redis数据
            removeExpireRemind(configInfoArray, newExpireDateMap);

            // 添加按结束日期续期日志
            addByDateLog(dateRenewalDTO, configInfoArray, resultDTO.getAccessMsg());

            configMessageService.sendToF3(manipulableMonitorId);
            return true;
        } finally {
            RedisHelper.delete(manipulableMonitorId.stream()
                    .map(monitorId -> UserBillingRedisKeyEnum.BILLING_MONITOR_RENEW_LOCK.of(monitorId))
                    .collect(Collectors.toList()));
        }
    }

    /**
     * Same log shape as the fixed-duration log, except that it shows the target end date formatted
     * as yyyy-MM-dd instead of a month count.
     */
    private void addByDateLog(UserDeviceDateRenewalDTO dateRenewalDTO, List<BindDTO> configInfoArray, String durationAccessMsg) {
        String logMsgFormat = "监控对象: %s <br/> 续期类型：按结束时间: %s";
        List<String> monitorNames = configInfoArray.stream()
                .map(MonitorBaseDTO::getName).collect(Collectors.toList());
        String msgDetail = String.format(logMsgFormat, String.join(",", monitorNames),
                dateRenewalDTO.getUpdateExpireDate().format(DateUtil.getFormatter("yyyy-MM-dd")));

        String operationName = monitorNames.size() == 1 ? monitorNames.get(0)
                : String.join(",", monitorNames.subList(0, Math.min(2, monitorNames.size()))) + "...";

        logSearchService.addLog(getIpAddress(), durationAccessMsg + "<br/>" + msgDetail, "3",
                "batch", operationName + "续费成功");
    }


    /**
     * 构建按到期日期续期时, 时长差
     * @param configInfo
     * @param expireDate
     * @return
     */
    private Map<BillingDeviceTypeEnum, Integer> builderDeductDurByDate(List<BindDTO> configInfo,
                                                                       LocalDate expireDate) {
        // Differences of zero or less are skipped; after the caller's isAfter filter each kept
        // monitor has a positive difference.
        Map<BillingDeviceTypeEnum, Integer> deductUserDuration = new HashMap<>();
        configInfo.forEach(config -> {
            BillingDeviceTypeEnum deviceType = BillingDeviceTypeEnum.getType(config.getBillingDeviceType());
            if (Objects.isNull(deviceType)) {
                return;
            }
            LocalDate sourceExpireDate = DateUtil.parseLocalDate(config.getExpireDate());
            int deductDuration = (int) ChronoUnit.DAYS.between(sourceExpireDate, expireDate);
            if (deductDuration <= 0) {
                return;
            }
            if (deductUserDuration.containsKey(deviceType)) {
                deductUserDuration.computeIfPresent(deviceType, (key, value) -> value + deductDuration);
            } else {
                deductUserDuration.put(deviceType, deductDuration);
            }
        });

        return deductUserDuration;
    }

    /**
     * 构建按日期续期监控对象备案截至时间
     * @param configInfo
     * @param expireDate
     * @return
     */
    private Map<String, LocalDate> builderUpdateExpireDateByDate(List<BindDTO> configInfo, LocalDate expireDate) {
        Map<String, LocalDate> updateExpireDate = new HashMap<>();
        configInfo.forEach(config -> {
            String monitorId = config.getId();
            updateExpireDate.put(monitorId, expireDate);
        });
        return updateExpireDate;
    }

    /**
     * 获取备案信息并过滤
     * @param monitorId
     * @return
     */
    private List<BindDTO> getBindInfoAndFilter(Set<String> monitorId) {
        // Reads the full info hash of each monitor in one batch and maps each hash to a BindDTO;
        // the filter then keeps only entries usable for renewal.
        List<Map<String, String>> configInfoMapList = RedisHelper.batchGetHashMap(RedisKeyEnum.MONITOR_INFO.ofs(monitorId));
        if (CollectionUtils.isEmpty(configInfoMapList)) {
            return new ArrayList<>();
        }
        return configInfoMapList.stream()
                .map(infoMap -> MapUtil.mapToObj(infoMap, BindDTO.class))
                .filter(data -> {
                    if (Objects.isNull(data)) {
                        return false;
                    }
                    // Renewal needs a billing start, an expiry and a type, and missing any one of
                    // them drops the monitor.
                    if (StringUtils.isBlank(data.getBillingDate()) || StringUtils.isBlank(data.getExpireDate())
                            || Objects.isNull(data.getBillingDeviceType())) {
                        return false;
                    }

                    // This parse attempt means the later parseLocalDate calls on kept entries
                    // parse the same string successfully instead of throwing partway through a
                    // renewal.
                    try {
                        DateUtil.parseLocalDate(data.getExpireDate());
                        return true;
                    } catch (Exception e) {
                        return false;
                    }
                }).collect(Collectors.toList());
    }

    ///////////////////////////////////////////////////////////// 修改终端类型

    @Override
    public boolean updateBillingDeviceType(BillingDeviceTypeEditDTO deviceTypeEditDTO) {
        // A single-monitor type change uses the device-type lock with the value "1". If another
        // change holds it, the call returns true without doing anything.
        RedisKey deviceTypeUpdateLock = UserBillingRedisKeyEnum.BILLING_MONITOR_DEVICE_TYPE_UPDATE_LOCK.of(deviceTypeEditDTO.getMonitorId());
        if (!RedisHelper.setStringNxAndExpire(deviceTypeUpdateLock, "1", 20)) {
            return true;
        }

        try {
            // Rejected while the monitor is being renewed, as the counterpart of the check in the
            // renewal methods; the finally block still releases the type lock.
            if (RedisHelper.isContainsKey(UserBillingRedisKeyEnum.BILLING_MONITOR_RENEW_LOCK.of(deviceTypeEditDTO.getMonitorId()))) {
                throw new BusinessException("终端正在续期,暂不支持修改终端类型");
            }

            // Only the listed hash fields are read. Integer.parseInt below throws
            // NumberFormatException when billingDeviceType is missing or not numeric, and the
            // exception propagates after the lock is released.
            Map<String, String> configMap = RedisHelper.getHashMap(RedisKeyEnum.MONITOR_INFO.of(deviceTypeEditDTO.getMonitorId()),
                    "configId", "billingDeviceType", "expireDate", "name", "plateColor");

            Integer billingDeviceType = Integer.parseInt(configMap.get("billingDeviceType"));
            LocalDate expireDate = DateUtil.parseLocalDate(configMap.get("expireDate"));
            String configId = configMap.get("configId");

            BillingDeviceTypeEnum sourceDeviceTypeEnum = BillingDeviceTypeEnum.getType(billingDeviceType);
            BillingDeviceTypeEnum targetDeviceTypeEnum = BillingDeviceTypeEnum.getType(deviceTypeEditDTO.getTargetType());
            // An unknown source or target type, no actual change of type, or a blank config ID
            // ends the call with true and no writes.
            if (Objects.isNull(sourceDeviceTypeEnum) || Objects.isNull(targetDeviceTypeEnum) || sourceDeviceTypeEnum.equals(targetDeviceTypeEnum)
                    || StringUtils.isBlank(configId)) {
                return true;
            }

            // Remaining billable days decide what is swapped. An expiry 45 days ahead moves 45
            // days between the two type balances, which the log text below describes as deducted
            // from the target and returned to the source. Monitors that are expired or expire
            // today swap nothing.
            int deductDuration = (int) ChronoUnit.DAYS.between(LocalDate.now(), expireDate);
            if (deductDuration > 0) {
                // A refused swap returns false before the config row or any Redis data is touched.
                if (!durationService.updateChangeDeviceType(sourceDeviceTypeEnum, targetDeviceTypeEnum, deductDuration)) {
                    return false;
                }
            }
            // 修改备案表计费终端类型字段
            configInfoDao.updateConfigDeviceType(Collections.singletonList(configId), targetDeviceTypeEnum.getDeviceType());
            // 修改监控对应redis数据
            RedisHelper.addToHash(RedisKeyEnum.MONITOR_INFO.of(deviceTypeEditDTO.getMonitorId()),
                    "billingDeviceType", targetDeviceTypeEnum.getDeviceType().toString());

            // 添加终端类型计费监控对象
            RedisHelper.addToSet(UserBillingRedisKeyEnum.BILLING_DEVICE_MONITOR_SET.of(targetDeviceTypeEnum.getDeviceType()),
                    deviceTypeEditDTO.getMonitorId());
            // 删除原终端类型计费数据
            RedisHelper.delSetItem(UserBillingRedisKeyEnum.BILLING_DEVICE_MONITOR_SET.of(sourceDeviceTypeEnum.getDeviceType()),
                    deviceTypeEditDTO.getMonitorId());

            // Bucket moves follow the remaining days: a negative count moves the monitor between
            // already-expired sets, 0 to 30 moves it between about-to-expire sets, and more than
            // 30 changes no remind set.
            if (deductDuration < 0) {
                // 新增的计费终端类型已过期
                RedisHelper.addToSet(UserBillingRedisKeyEnum.BILLING_SERVICE_ALREADY_EXPIRE_SET.of(targetDeviceTypeEnum.getDeviceType()),
                        deviceTypeEditDTO.getMonitorId());

                // 原来的已过期终端类型, 移除
                RedisHelper.delSetItem(UserBillingRedisKeyEnum.BILLING_SERVICE_ALREADY_EXPIRE_SET.of(sourceDeviceTypeEnum.getDeviceType()),
                        deviceTypeEditDTO.getMonitorId());
            } else if (deductDuration <= ABOUT_EXPIRE_DAYS) {
                // 新增的计费终端类型 30天内过期
                RedisHelper.addToSet(UserBillingRedisKeyEnum.BILLING_SERVICE_EXPIRE_SET.of(targetDeviceTypeEnum.getDeviceType()),
                        deviceTypeEditDTO.getMonitorId());

                //原来的30天内过期的终端类型, 移除
                RedisHelper.delSetItem(UserBillingRedisKeyEnum.BILLING_SERVICE_EXPIRE_SET.of(sourceDeviceTypeEnum.getDeviceType()),
                        deviceTypeEditDTO.getMonitorId());
            }

            // 添加操作日志
            String monitorName = configMap.get("name");
            String plateColor = configMap.get("plateColor");
            String sourceDeviceTypeName = sourceDeviceTypeEnum.getName();
            String targetDeviceTypeName = targetDeviceTypeEnum.getName();
            // Expired monitors log 0 days rather than a negative count.
            Integer logDeductDuration = Math.max(0, deductDuration);

            String msg = String.format("监控对象%s终端类型由%s修改为%s；扣除%s计费时长%d天，退回%s计费时长%d天",
                    monitorName, sourceDeviceTypeName, targetDeviceTypeName, targetDeviceTypeName, logDeductDuration,
                    sourceDeviceTypeName, logDeductDuration);
            logSearchService.addLog(getIpAddress(), msg, "3", "终端服务管理",
                    monitorName, plateColor);

            // Only this one monitor is sent to sendToF3.
            configMessageService.sendToF3(Collections.singletonList(deviceTypeEditDTO.getMonitorId()));

            return true;
        } finally {
            RedisHelper.delete(deviceTypeUpdateLock);
        }
    }

    /**
     * Batch type change: it validates the target type, locks every requested monitor and proceeds
     * only when all the locks were taken, then follows the single-change order of swap, config
     * rows, hashes, sets and log.
     */
    @Override
    public boolean updateBillingDeviceTypeByBatch(BillingBatchUpdateDeviceTypeDTO deviceTypeEditDTO) {
        BillingDeviceTypeEnum targetDeviceTypeEnum = BillingDeviceTypeEnum.getType(deviceTypeEditDTO.getTargetType());
        // An unknown target type fails before any lock is taken.
        if (Objects.isNull(targetDeviceTypeEnum)) {
            return false;
        }

        // Each monitor gets its own device-type lock with an expiry of 20, and IDs already locked
        // elsewhere are left out of the set.
        Set<String> manipulableMonitorId = deviceTypeEditDTO.getMonitorIds().stream()
                .filter(id -> RedisHelper.setStringNxAndExpire(
                        UserBillingRedisKeyEnum.BILLING_MONITOR_DEVICE_TYPE_UPDATE_LOCK.of(id), id, 20))
                .collect(Collectors.toSet());
        if (CollectionUtils.isEmpty(manipulableMonitorId)) {
            return true;
        }

        try {
            // Proceeds only when getMonitorIds() equals the set of locked IDs; otherwise it
            // returns false, and the finally block still releases the locks it did take.
            if (!deviceTypeEditDTO.getMonitorIds().equals(manipulableMonitorId)) {
                return false;
            }
            // Any monitor with a renew lock rejects the whole batch.
            boolean isRenew = manipulableMonitorId.stream().anyMatch(monitorId -> RedisHelper.isContainsKey(
                    UserBillingRedisKeyEnum.BILLING_MONITOR_RENEW_LOCK.of(monitorId)));

            if (isRenew) {
                throw new BusinessException("有终端正在续期,暂不支持修改终端类型");
            }

            // Monitors already of the target type or with an unknown type are dropped, and a null
            // or empty result returns false.
            Map<String, Map<String, String>> monitorInfoMap
                    = getMonitorInfoByBatch(manipulableMonitorId, targetDeviceTypeEnum);
            if (MapUtils.isEmpty(monitorInfoMap)) {
                return false;
            }

            // 回收原有的终端类型时长
            Map<BillingDeviceTypeEnum, Integer> sourceDeviceTypeDuration
                    = builderSourceDeviceTypeDuration(monitorInfoMap);
            // When every monitor is expired or expires today, the map is empty and no duration is
            // swapped, but the types are still changed below.
            if (MapUtils.isNotEmpty(sourceDeviceTypeDuration)) {
                if (!durationService.updateChangeDeviceTypeByBatch(sourceDeviceTypeDuration, targetDeviceTypeEnum)) {
                    return false;
                }
            }

            // Writes in this order: config rows, the billingDeviceType field of each monitor info
            // hash, then the per-type and remind sets, then the log.
            updateDeviceTypeByBatch(monitorInfoMap, targetDeviceTypeEnum);
            RedisHelper.batchAddToHash(RedisKeyEnum.MONITOR_INFO.ofs(monitorInfoMap.keySet()),
                    Collections.singletonMap("billingDeviceType", targetDeviceTypeEnum.getDeviceType().toString()));
            updateDeviceTypeMonitorCache(monitorInfoMap, targetDeviceTypeEnum);

            addBatchUpdateDeviceTypeLog(monitorInfoMap, targetDeviceTypeEnum);

            configMessageService.sendToF3(manipulableMonitorId);
            return true;
        } finally {
            // Releases only the locks this call set.
            RedisHelper.delete(UserBillingRedisKeyEnum.BILLING_MONITOR_DEVICE_TYPE_UPDATE_LOCK.ofs(manipulableMonitorId));
        }
    }


    /**
     * 构建原终端类型回收时长
     * @param monitorInfoMap
     * @return
     */
    private Map<BillingDeviceTypeEnum, Integer> builderSourceDeviceTypeDuration(Map<String, Map<String, String>> monitorInfoMap) {
        // Sums remaining days per source type. Example: type A monitors with 10 and 20 days left
        // and a type B monitor with 5 give {A: 30, B: 5}, and expired monitors add nothing. Source
        // types are non-null because getMonitorInfoByBatch already filtered out unknown types.
        Map<BillingDeviceTypeEnum, Integer> sourceDuration = new HashMap<>();
        monitorInfoMap.forEach((key, monitorInfo) -> {
            Integer billingDeviceType = Integer.parseInt(monitorInfo.get("billingDeviceType"));
            LocalDate expireDate = DateUtil.parseLocalDate(monitorInfo.get("expireDate"));
            BillingDeviceTypeEnum sourceDeviceTypeEnum = BillingDeviceTypeEnum.getType(billingDeviceType);
            int deductDuration = (int) ChronoUnit.DAYS.between(LocalDate.now(), expireDate);
            if(deductDuration > 0) {
                if (sourceDuration.containsKey(sourceDeviceTypeEnum)) {
                    sourceDuration.computeIfPresent(sourceDeviceTypeEnum, (k, v) -> v + deductDuration);
                } else {
                    sourceDuration.put(sourceDeviceTypeEnum, deductDuration);
                }
            }
        });

        return sourceDuration;
    }


    /**
     * 获取终端信息, 并确定原有终端类型和目标终端类型不同
     * @param manipulableMonitorId
     * @param targetDeviceTypeEnum
     * @return K:monitorId; V: [id、configId、billingDeviceType、expireDate、name、plateColor]
     */
    private Map<String, Map<String, String>> getMonitorInfoByBatch(Set<String> manipulableMonitorId,
                                                                   BillingDeviceTypeEnum targetDeviceTypeEnum) {
        // Reads six fields per monitor in one batch; parseInt below throws if a monitor's
        // billingDeviceType is missing.
        Map<String, Map<String, String>> monitorInfoMap = RedisHelper.batchGetHashMap(RedisKeyEnum.MONITOR_INFO.ofs(manipulableMonitorId),
                "id", "configId", "billingDeviceType", "expireDate", "name", "plateColor");
        if (MapUtils.isEmpty(monitorInfoMap)) {
            // Returns null rather than an empty map, and the caller's MapUtils.isEmpty handles
            // both.
            return null;
        }
        Map<String, Map<String, String>> filterMonitorInfo = new HashMap<>();
        monitorInfoMap.forEach((monitorId, monitorInfo) -> {
            Integer billingDeviceType = Integer.parseInt(monitorInfo.get("billingDeviceType"));
            BillingDeviceTypeEnum sourceDeviceTypeEnum = BillingDeviceTypeEnum.getType(billingDeviceType);
            if (Objects.isNull(sourceDeviceTypeEnum) || sourceDeviceTypeEnum.equals(targetDeviceTypeEnum)) {
                return;
            }
            filterMonitorInfo.put(monitorId, monitorInfo);
        });
        return filterMonitorInfo;
    }

    /**
     * 修改备案表计费终端类型
     * @param monitorInfoMap
     * @param targetDeviceTypeEnum
     */
    private void updateDeviceTypeByBatch(Map<String, Map<String, String>> monitorInfoMap,
                                         BillingDeviceTypeEnum targetDeviceTypeEnum) {
        // Config IDs are gathered in a set, so repeats are written once, in a single DAO call.
        Set<String> updateConfigId = new HashSet<>();

        monitorInfoMap.forEach((key, monitorInfo) -> {
            String configId = monitorInfo.get("configId");
            updateConfigId.add(configId);
        });
        configInfoDao.updateConfigDeviceType(updateConfigId, targetDeviceTypeEnum.getDeviceType());
    }


    /**
     * 更新终端类型, 过期终端提醒缓存
     * @param monitorInfoMap
     * @param targetDeviceTypeEnum
     */
    private void updateDeviceTypeMonitorCache(Map<String, Map<String, String>> monitorInfoMap,
                                              BillingDeviceTypeEnum targetDeviceTypeEnum) {
        // Each map groups monitor IDs under their source type's key, so each kind of source set is
        // cleared in one batch call.
        Map<RedisKey, Collection<String>> removeMonitorIds = new LinkedHashMap<>();
        Map<RedisKey, Collection<String>> removeServiceAlreadyExpireMonitorIds = new LinkedHashMap<>();
        Map<RedisKey, Collection<String>> removeServiceExpireMonitorIds = new LinkedHashMap<>();
        monitorInfoMap.forEach((monitorId, monitorInfo) -> {
            Integer billingDeviceType = Integer.parseInt(monitorInfo.get("billingDeviceType"));
            removeMonitorIds.computeIfAbsent(UserBillingRedisKeyEnum.BILLING_DEVICE_MONITOR_SET.of(billingDeviceType),
                    k -> new HashSet<>())
                    .add(monitorId);

            LocalDate expireDate = DateUtil.parseLocalDate(monitorInfo.get("expireDate"));
            // Same bucketing as the single change: a negative count goes to already-expired, and 0
            // to 30 goes to about-to-expire.
            int deductDuration = (int) ChronoUnit.DAYS.between(LocalDate.now(), expireDate);
            if(deductDuration < 0) {
                removeServiceAlreadyExpireMonitorIds.computeIfAbsent(UserBillingRedisKeyEnum.BILLING_SERVICE_ALREADY_EXPIRE_SET.of(billingDeviceType),
                        k -> new HashSet<>())
                        .add(monitorId);
            } else if(deductDuration <= ABOUT_EXPIRE_DAYS) {
                removeServiceExpireMonitorIds.computeIfAbsent(UserBillingRedisKeyEnum.BILLING_SERVICE_EXPIRE_SET.of(billingDeviceType),
                        k -> new HashSet<>())
                        .add(monitorId);
            }
        });

        // 移除原有终端类型缓存
        RedisHelper.batchDeleteSet(removeMonitorIds);
        RedisHelper.batchDeleteSet(removeServiceAlreadyExpireMonitorIds);
        RedisHelper.batchDeleteSet(removeServiceExpireMonitorIds);

        // 添加终端类型监控对象
        RedisHelper.addToSet(UserBillingRedisKeyEnum.BILLING_DEVICE_MONITOR_SET.of(targetDeviceTypeEnum.getDeviceType()),
                monitorInfoMap.keySet());
        // The IDs removed from the source remind sets, flattened across all source types, are
        // added under the target type, so each monitor keeps its bucket.
        RedisHelper.addToSet(UserBillingRedisKeyEnum.BILLING_SERVICE_ALREADY_EXPIRE_SET.of(targetDeviceTypeEnum.getDeviceType()),
                removeServiceAlreadyExpireMonitorIds.values().stream().flatMap(Collection::stream)
                        .collect(Collectors.toSet()));
        RedisHelper.addToSet(UserBillingRedisKeyEnum.BILLING_SERVICE_EXPIRE_SET.of(targetDeviceTypeEnum.getDeviceType()),
                removeServiceExpireMonitorIds.values().stream().flatMap(Collection::stream)
                        .collect(Collectors.toSet()));
    }


    /**
     * Produces one log entry with a header line and one line per monitor. The swapped days are the
     * remaining days floored at 0, shown for both the target deduction and the source return.
     */
    private void addBatchUpdateDeviceTypeLog(Map<String, Map<String, String>> monitorInfoMap,
                                             BillingDeviceTypeEnum targetDeviceTypeEnum) {
        String operationMsg = "批量修改终端类型";
        StringBuilder msgBuilder = new StringBuilder();
        msgBuilder.append(operationMsg).append(":").append("<br/>");
        String msgFormat = "监控对象: %s 终端类型由%s修改为%s；扣除%s计费时长%d天，退回%s计费时长%d天";

        monitorInfoMap.forEach((key, monitorInfo) -> {
            String monitorName = monitorInfo.get("name");
            Integer billingDeviceType = Integer.parseInt(monitorInfo.get("billingDeviceType"));
            LocalDate expireDate = DateUtil.parseLocalDate(monitorInfo.get("expireDate"));
            BillingDeviceTypeEnum sourceDeviceTypeEnum = BillingDeviceTypeEnum.getType(billingDeviceType);
            int deductDuration = (int) ChronoUnit.DAYS.between(LocalDate.now(), expireDate);
            msgBuilder.append(String.format(msgFormat, monitorName, sourceDeviceTypeEnum.getName(),
                    targetDeviceTypeEnum.getName(), targetDeviceTypeEnum.getName(), Math.max(0, deductDuration),
                    sourceDeviceTypeEnum.getName(), Math.max(0, deductDuration))).append("<br/>");
        });

        logSearchService.addLog(getIpAddress(), msgBuilder.toString(), "3",
                "batch", operationMsg);
    }

    @Override
    public Map<String, String> getConfigExpireDate(List<String> monitorId) {
        // Reads only the id and expireDate fields from the given monitors' info hashes in one
        // batch call.
        return RedisHelper.batchGetHashMap(RedisKeyEnum.MONITOR_INFO.ofs(monitorId), "id", "expireDate");
    }

    @Override
    public Map<Integer, Set<String>> getDeviceTypeExpireRemind() {
        // Loads the monitors inside the about-to-expire window from the database (with the DAO
        // bound 29), drops rows missing a type or monitor ID, and groups the IDs into sets per
        // device type.
        List<BillingExpireStateDO> serviceExpirationMonitor = configInfoDao.findServiceExpirationMonitor(ABOUT_EXPIRE_DAYS - 1);
        if (CollectionUtils.isEmpty(serviceExpirationMonitor)) {
            return new HashMap<>();
        }

        return serviceExpirationMonitor.stream()
                .filter(data -> {
                    return Objects.nonNull(data.getBillingDeviceType())
                            && StringUtils.isNotBlank(data.getMonitorId());
                }).collect(Collectors.groupingBy(BillingExpireStateDO::getBillingDeviceType,
                        Collectors.mapping(BillingExpireStateDO::getMonitorId, Collectors.toSet())));
    }

    @Override
    public Map<Integer, Set<String>> getDeviceTypeAlreadyExpireRemind() {
        // Applies the same filtering and grouping to monitors the database reports as already
        // expired.
        List<BillingExpireStateDO> serviceAlreadyExpire = configInfoDao.findServiceAlreadyExpire();
        if (CollectionUtils.isEmpty(serviceAlreadyExpire)) {
            return new HashMap<>();
        }

        return serviceAlreadyExpire.stream()
                .filter(data -> {
                    return Objects.nonNull(data.getBillingDeviceType())
                            && StringUtils.isNotBlank(data.getMonitorId());
                }).collect(Collectors.groupingBy(BillingExpireStateDO::getBillingDeviceType,
                        Collectors.mapping(BillingExpireStateDO::getMonitorId, Collectors.toSet())));
    }

    /**
     * Adds a newly billed monitor to its type's set. Any remaining count of 30 or less, negative
     * included, also puts it in the about-to-expire set, and nothing is added to the
     * already-expired set here.
     */
    @Override
    public void addConfig(String monitorId, BillingDeviceTypeEnum deviceTypeEnum, LocalDate expireDate) {
        RedisHelper.addToSet(UserBillingRedisKeyEnum.BILLING_DEVICE_MONITOR_SET.of(deviceTypeEnum.getDeviceType()),
                monitorId);

        int deductDuration = (int) ChronoUnit.DAYS.between(LocalDate.now(), expireDate);

        if (deductDuration <= ABOUT_EXPIRE_DAYS) {
            RedisHelper.addToSet(UserBillingRedisKeyEnum.BILLING_SERVICE_EXPIRE_SET.of(deviceTypeEnum.getDeviceType()),
                    monitorId);
        }
    }

    /**
     * Moves set membership from oldMonitorId to newMonitorId under one device type. The type set
     * always changes, but a remind set changes only for the bucket the expire date falls into.
     */
    @Override
    public void updateConfig(String newMonitorId, String oldMonitorId, BillingDeviceTypeEnum deviceTypeEnum, LocalDate expireDate) {
        RedisHelper.addToSet(UserBillingRedisKeyEnum.BILLING_DEVICE_MONITOR_SET.of(deviceTypeEnum.getDeviceType()),
                newMonitorId);
        RedisHelper.delSetItem(UserBillingRedisKeyEnum.BILLING_DEVICE_MONITOR_SET.of(deviceTypeEnum.getDeviceType()),
                oldMonitorId);

        int deductDuration = (int) ChronoUnit.DAYS.between(LocalDate.now(), expireDate);
        // A negative count moves the ID between already-expired sets, 0 to 30 moves it between
        // about-to-expire sets, and above 30 neither set changes.
        if (deductDuration < 0) {
            // 已过期
            RedisHelper.addToSet(UserBillingRedisKeyEnum.BILLING_SERVICE_ALREADY_EXPIRE_SET.of(deviceTypeEnum.getDeviceType()),
                    newMonitorId);
            RedisHelper.delSetItem(UserBillingRedisKeyEnum.BILLING_SERVICE_ALREADY_EXPIRE_SET.of(deviceTypeEnum.getDeviceType()),
                    oldMonitorId);
        } else if (deductDuration <= ABOUT_EXPIRE_DAYS) {
            RedisHelper.addToSet(UserBillingRedisKeyEnum.BILLING_SERVICE_EXPIRE_SET.of(deviceTypeEnum.getDeviceType()),
                    newMonitorId);
            RedisHelper.delSetItem(UserBillingRedisKeyEnum.BILLING_SERVICE_EXPIRE_SET.of(deviceTypeEnum.getDeviceType()),
                    oldMonitorId);
        }
    }


    /**
     * Runs both default steps and takes the union of the affected monitor IDs; caches are rebuilt
     * and sendToF3 is called only if at least one config changed.
     */
    @Override
    public void setDefaultTypeAndServiceLifecycle() {
        Set<String> updateMonitorId = new HashSet<>();
        updateMonitorId.addAll(updateDefaultDeviceType());
        updateMonitorId.addAll(updateDefaultServiceLifecycle());

        if (CollectionUtils.isEmpty(updateMonitorId)) {
            return;
        }
        // 刷新监控对象缓存信息
        peopleCacheService.initCache();
        vehicleCacheService.initCache();
        thingCacheService.initCache();

        configMessageService.sendToF3(updateMonitorId);
    }

    private Set<String> updateDefaultDeviceType() {
        // Finds configs that lack a billing device type, then sets the location-terminal type
        // through a single DAO call that takes only the type value; the IDs found first are
        // returned for the cache refresh.
        List<ConfigCreateDateDO> noDeviceTypeConfig = configInfoDao.findNoDeviceTypeConfig();
        if (CollectionUtils.isEmpty(noDeviceTypeConfig)) {
            return new HashSet<>();
        }
        configInfoDao.setDefaultBillingDeviceType(BillingDeviceTypeEnum.LOCATION_TERMINAL.getDeviceType());
        return noDeviceTypeConfig.stream().map(ConfigCreateDateDO::getMonitorId)
                .collect(Collectors.toSet());
    }

    private Set<String> updateDefaultServiceLifecycle() {
        // For each config without a lifecycle, builds a lifecycle record of location-terminal type
        // and links it to that config.
        List<ConfigCreateDateDO> noLifecycleConfig = configInfoDao.findNoLifecycleConfig();
        if (CollectionUtils.isEmpty(noLifecycleConfig)) {
            return new HashSet<>();
        }

        List<LifecycleDO> lifecycleList = new ArrayList<>();
        Map<String, String> configLifecycleId = new HashMap<>();

        noLifecycleConfig.forEach(createDateDO -> {
            // The start time falls back to now when the config has no creation time.
            Date createTime = Optional.ofNullable(createDateDO.getCreateDataTime()).orElse(new Date());
            // 一个月到期时间
            Date expireDate = new Date(System.currentTimeMillis() + 2592000000L);
            // The expiry is 2592000000 ms after the current time rather than after createTime, so
            // a config with an old creation time still gets its full period from today.
            LifecycleDO lifecycleDO = new LifecycleDO(createTime, expireDate, BillingDeviceTypeEnum.LOCATION_TERMINAL.getDeviceType());
            lifecycleList.add(lifecycleDO);
            // Maps the config ID to the lifecycle's ID read from the freshly built object, which
            // updateConfigLifecycle uses to link the two.
            configLifecycleId.put(createDateDO.getId(), lifecycleDO.getId());
        });
        // Lifecycles are inserted before the configs are pointed at them.
        lifecycleDao.addByBatch(lifecycleList);
        configInfoDao.updateConfigLifecycle(configLifecycleId);
        return noLifecycleConfig.stream().map(ConfigCreateDateDO::getMonitorId)
                .collect(Collectors.toSet());
    }

    @Override
    public void initExpirationRemind() {
        // The database is read before the Redis keys are deleted, so the sets are empty only
        // between the delete and the batch add.
        Map<Integer, Set<String>> deviceTypeServiceExpirationRemind = getDeviceTypeExpireRemind();
        // Deletes the about-to-expire set of every enum type, so a type with no rows ends up with
        // no set.
        deleteServiceExpirationKey();

        if(MapUtils.isNotEmpty(deviceTypeServiceExpirationRemind)) {
            Map<RedisKey, Collection<String>> billingServiceExpireList = new HashMap<>();

            deviceTypeServiceExpirationRemind.forEach((deviceType, monitorIds) -> {
                // Type codes from the database that do not match an enum constant get no set.
                BillingDeviceTypeEnum deviceTypeEnum = BillingDeviceTypeEnum.getType(deviceType);
                if(Objects.isNull(deviceTypeEnum)) {
                    return;
                }

                RedisKey redisKey = UserBillingRedisKeyEnum.BILLING_SERVICE_EXPIRE_SET.of(deviceType);
                billingServiceExpireList.put(redisKey, monitorIds);
            });

            RedisHelper.batchAddToSet(billingServiceExpireList);
        }
    }

    private void deleteServiceExpirationKey() {
        // Builds the keys from each enum constant's numeric code as a string.
        List<String> deviceType = Arrays.stream(BillingDeviceTypeEnum.values())
                .map(type -> type.getDeviceType().toString()).collect(Collectors.toList());
        RedisHelper.delete(UserBillingRedisKeyEnum.BILLING_SERVICE_EXPIRE_SET.ofs(deviceType));
    }

    private void deleteServiceAlreadyExpirationKey() {
        List<String> deviceType = Arrays.stream(BillingDeviceTypeEnum.values())
                .map(type -> type.getDeviceType().toString()).collect(Collectors.toList());
        RedisHelper.delete(UserBillingRedisKeyEnum.BILLING_SERVICE_ALREADY_EXPIRE_SET.ofs(deviceType));
    }

    @Override
    public void initAlreadyExpireRemind() {
        // Same rebuild as initExpirationRemind, applied to the already-expired sets.
        Map<Integer, Set<String>> deviceTypeAlreadyExpireRemind = getDeviceTypeAlreadyExpireRemind();
        deleteServiceAlreadyExpirationKey();

        if(MapUtils.isNotEmpty(deviceTypeAlreadyExpireRemind)) {
            Map<RedisKey, Collection<String>> billingServiceExpireList = new HashMap<>();

            deviceTypeAlreadyExpireRemind.forEach((deviceType, monitorIds) -> {
                BillingDeviceTypeEnum deviceTypeEnum = BillingDeviceTypeEnum.getType(deviceType);
                if(Objects.isNull(deviceTypeEnum)) {
                    return;
                }

                RedisKey redisKey = UserBillingRedisKeyEnum.BILLING_SERVICE_ALREADY_EXPIRE_SET.of(deviceType);
                billingServiceExpireList.put(redisKey, monitorIds);
            });

            RedisHelper.batchAddToSet(billingServiceExpireList);
        }
    }

    /**
     * Listens for config unbind events and ignores any event whose operation is not "unbind".
     */
    @EventListener
    public void updateVehicleUnbound(ConfigUnBindEvent event) {
        if (!Objects.equals("unbind", event.getOperation())) {
            return;
        }

        // A null unbind list counts as empty, and blank IDs are dropped.
        Set<String> unbindMonitorIds = Optional.ofNullable(event.getUnbindList()).orElse(new ArrayList<>())
                .stream().map(MonitorBaseDTO::getId).filter(StringUtils::isNotBlank).collect(Collectors.toSet());
        if (CollectionUtils.isEmpty(unbindMonitorIds)) {
            return;
        }
        Map<RedisKey, Collection<String>> removeSetItems = new HashMap<>();

        // The device type of each unbound monitor is not looked up, so its ID is removed from the
        // type, about-to-expire and already-expired sets of every enum type.
        for (BillingDeviceTypeEnum value : BillingDeviceTypeEnum.values()) {
            int billingDeviceType = value.getDeviceType();
            removeSetItems.put(UserBillingRedisKeyEnum.BILLING_DEVICE_MONITOR_SET.of(billingDeviceType),
                    unbindMonitorIds);
            removeSetItems.put(UserBillingRedisKeyEnum.BILLING_SERVICE_EXPIRE_SET.of(billingDeviceType),
                    unbindMonitorIds);
            removeSetItems.put(UserBillingRedisKeyEnum.BILLING_SERVICE_ALREADY_EXPIRE_SET.of(billingDeviceType),
                    unbindMonitorIds);
        }

        RedisHelper.batchDeleteSet(removeSetItems);
    }

    @Override
    public void initCache() {
        log.info("开始进行计费终端下的监控对象列表缓存初始化");
        // Loads monitor-type pairs before deleting all per-type monitor sets by pattern, then
        // groups the non-blank IDs by type key and adds them in one batch.
        List<BillingExpireStateDO> monitorDeviceType = configInfoDao.getMonitorDeviceType();

        RedisHelper.delByPattern(UserBillingRedisKeyEnum.BILLING_DEVICE_MONITOR_SET_PATTERN.of());

        if (CollectionUtils.isNotEmpty(monitorDeviceType)) {
            Map<RedisKey, Collection<String>> deviceTypeMonitorSet = monitorDeviceType.stream()
                    .filter(data -> {
                        return Objects.nonNull(data.getBillingDeviceType())
                                && StringUtils.isNotBlank(data.getMonitorId());
                    }).collect(Collectors.groupingBy(data -> UserBillingRedisKeyEnum.BILLING_DEVICE_MONITOR_SET
                            .of(data.getBillingDeviceType()), Collectors.mapping(BillingExpireStateDO::getMonitorId,
                            Collectors.toCollection(HashSet::new))));

            // Rows with a null type or a blank monitor ID were filtered out above and get no set
            // entry.
            RedisHelper.batchAddToSet(deviceTypeMonitorSet);
        }

        // 初始化过期提醒
        initExpirationRemind();

        // 初始化已过期提醒
        initAlreadyExpireRemind();

        // Both remind rebuilds above delete and refill their own keys, so initCache leaves all
        // three set families matching the database.
        log.info("结束计费终端下的监控对象列表缓存初始化");
    }
}
