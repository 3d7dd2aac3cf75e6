/*
 * Keeps bindings of monitors to devices and SIM cards in the database and mirrors them in
 * per-monitor MONITOR_INFO hashes and in the CONFIG_SORT_LIST order. Writes go through save, which
 * reuses a free monitor, device and SIM card or creates one, then adds the group and professional
 * links. refreshCache then rewrites the hashes from the database, toTop moves the monitor to the
 * head of the list, and an event is published. Unbind and delete both go through doUnbind. List
 * reads walk the sort list, keep the signed-in user's group monitors and then read their hashes.
 */
package com.zw.platform.basic.service.impl;

import com.zw.billing.constant.BillingDeviceTypeEnum;
import com.zw.billing.dto.imports.BillingConfigImportDTO;
import com.zw.common.SystemHelper;
import com.zw.common.domain.BaseQueryBean;
import com.zw.common.domain.JsonResultBean;
import com.zw.common.exception.BusinessException;
import com.zw.platform.basic.constant.DeviceFunctionalTypeEnum;
import com.zw.platform.basic.constant.MonitorTypeEnum;
import com.zw.platform.basic.constant.RedisKeyEnum;
import com.zw.platform.basic.core.ConfigHelper;
import com.zw.platform.basic.core.RedisHelper;
import com.zw.platform.basic.core.RedisKey;
import com.zw.platform.basic.dto.BindDTO;
import com.zw.platform.basic.dto.ConfigDTO;
import com.zw.platform.basic.dto.ConfigDetailDTO;
import com.zw.platform.basic.dto.ConfigUpdateDTO;
import com.zw.platform.basic.dto.GroupDTO;
import com.zw.platform.basic.dto.query.BasePageQuery;
import com.zw.platform.basic.event.ConfigAddEvent;
import com.zw.platform.basic.event.ConfigUnBindEvent;
import com.zw.platform.basic.event.ConfigUpdateEvent;
import com.zw.platform.basic.imports.ConfigImportHolder;
import com.zw.platform.basic.repository.ConfigDao;
import com.zw.platform.basic.repository.DeviceNewDao;
import com.zw.platform.basic.repository.GroupDao;
import com.zw.platform.basic.repository.MonitorDao;
import com.zw.platform.basic.service.ConfigService;
import com.zw.platform.basic.service.LifecycleService;
import com.zw.platform.basic.service.UserService;
import com.zw.platform.domain.basicinfo.enums.PlateColor;
import com.zw.platform.domain.enmu.ProtocolEnum;
import com.zw.platform.domain.infoconfig.query.ConfigQuery;
import com.zw.platform.util.common.MapUtil;
import com.zw.platform.util.common.RedisQueryUtil;
import com.zw.platform.util.common.VehicleUtil;
import com.zw.platform.util.excel.ExportExcelParam;
import com.zw.platform.util.excel.ExportExcelUtil;
import com.zw.platform.util.imports.ProgressDetails;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import com.github.pagehelper.Page;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationEventPublisher;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.interceptor.TransactionAspectSupport;
import org.springframework.web.multipart.MultipartFile;

/**
 * Bindings over MariaDB, kept in the MONITOR_INFO hashes and CONFIG_SORT_LIST; add, update and unbind publish
 * ConfigAddEvent, ConfigUpdateEvent and ConfigUnBindEvent.
 */
@Service("configService")
public class ConfigServiceImpl implements ConfigService {

    /**
     * Holds one entry per bound monitor id, newest first. Every list and page query takes its
     * order from it.
     */
    private static final RedisKey SORT_LIST = RedisKeyEnum.CONFIG_SORT_LIST.of();

    @Autowired
    private ConfigDao configDao;

    @Autowired
    private MonitorDao monitorDao;

    @Autowired
    private DeviceNewDao deviceDao;

    @Autowired
    private GroupDao groupDao;

    @Autowired
    private LifecycleService lifecycleService;

    @Autowired
    private UserService userService;

    @Autowired
    private ConfigHelper configHelper;

    @Autowired
    private ApplicationEventPublisher publisher;

    /** Writes each monitor's MONITOR_INFO hash from the monitor and its binding: anew when replace, else merged. */
    static void putMonitorInfo(List<BindDTO> binds, boolean replace) {
        // Keyed by monitor id; if two bindings share an id, the later one wins.
        Map<RedisKey, Map<String, String>> hashes = new HashMap<>();
        binds.forEach(bind -> hashes.put(RedisKeyEnum.MONITOR_INFO.of(bind.getId()), MapUtil.objToMap(bind)));
        if (replace) {
            // Replace mode drops the whole hash, so fields missing from the new DTO do not
            // survive. Merge mode keeps them.
            RedisHelper.delete(hashes.keySet());
        }
        // Only one batch write is needed here, after the optional batch delete.
        RedisHelper.batchAddToHash(hashes);
    }

    /** Puts the monitor on top of the sort list (once). */
    private static void toTop(String monitorId) {
        // Removing before pushing keeps at most one copy of the id. Example: [B, A] with A moved
        // up gives [A, B].
        RedisHelper.delListItem(SORT_LIST, monitorId);
        RedisHelper.addToListTop(SORT_LIST, monitorId);
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public boolean add(ConfigDTO configDTO) {
        // Each add gets a fresh config id. save sets the DTO's monitor id, which afterAdd then
        // reads back.
        save(configDTO, UUID.randomUUID().toString());
        // The binding is reloaded from the database rather than caching the DTO, so the hash
        // matches what listBind returns.
        afterAdd(Collections.singletonList(configDTO.getId()));
        return true;
    }

    /** Writes the binding (the monitor, device and SIM card reused when free, else created) and its links. */
    private void save(BindDTO bind, String configId) {
        // The monitor may be given by id or by name. Organization, device number and SIM number
        // are always required.
        if (StringUtils.isAnyBlank(bind.getOrgId(), bind.getDeviceNumber(), bind.getSimCardNumber())
            || StringUtils.isAllBlank(bind.getId(), bind.getName())) {
            throw new BusinessException("监控对象、所属企业、终端号和终端手机号必填");
        }
        // A blank type means vehicle. For an existing monitor the stored type replaces it further
        // down.
        bind.setMonitorType(StringUtils.defaultIfBlank(bind.getMonitorType(), MonitorTypeEnum.VEHICLE.getType()));
        // A lookup by id finds a monitor of any type. A lookup by name searches only the requested
        // type.
        BindDTO monitor = StringUtils.isNotBlank(bind.getId()) ? monitorDao.getById(bind.getId())
            : monitorDao.getByName(bind.getMonitorType(), bind.getName());
        // An unknown id fails, while an unknown name creates a new monitor with that name.
        if (monitor == null && StringUtils.isNotBlank(bind.getId())) {
            throw new BusinessException("监控对象不存在");
        }
        checkFree(monitor, "监控对象", bind.getName());
        if (monitor == null) {
            bind.setId(UUID.randomUUID().toString());
            // Goes into the table of the DTO's monitor type, under a fresh id.
            monitorDao.insert(bind);
        } else {
            // For an existing monitor the stored id and type override the request, and a blank
            // name keeps the stored name.
            bind.setId(monitor.getId());
            bind.setMonitorType(monitor.getMonitorType());
            bind.setName(StringUtils.defaultIfBlank(bind.getName(), monitor.getName()));
            monitorDao.update(bind);
        }
        // Devices follow the same pattern as monitors: a free record found by number is reused
        // under its id and its fields are overwritten; otherwise a new one is created.
        BindDTO device = deviceDao.getDeviceByNumber(bind.getDeviceNumber());
        checkFree(device, "终端号", bind.getDeviceNumber());
        bind.setDeviceId(device == null ? UUID.randomUUID().toString() : device.getDeviceId());
        if (device == null) {
            deviceDao.insertDevice(bind);
        } else {
            deviceDao.updateDevice(bind);
        }
        // SIM cards follow the same pattern: a free card is reused and updated, and a missing one
        // is created under a fresh id.
        BindDTO sim = configDao.getSimByNumber(bind.getSimCardNumber());
        checkFree(sim, "终端手机号", bind.getSimCardNumber());
        bind.setSimCardId(sim == null ? UUID.randomUUID().toString() : sim.getSimCardId());
        if (sim == null) {
            configDao.insertSim(bind);
        } else {
            configDao.updateSim(bind);
        }
        // A period id already on the DTO is kept; update passes the id that
        // lifecycleService.update returned. Otherwise a new period is created from the binding.
        if (StringUtils.isBlank(bind.getServiceLifecycleId())) {
            bind.setServiceLifecycleId(lifecycleService.add(bind));
        }
        bind.setConfigId(configId);
        // The binding row is written before the group checks. A BusinessException thrown below
        // undoes it through the transaction's rollbackFor.
        configDao.insert(bind, SystemHelper.getCurrentUsername());
        List<String> groupIds = split(bind.getGroupId());
        for (String groupId : groupIds) {
            // Each group is checked for one more monitor before any link is inserted. One full
            // group therefore leaves no group links at all.
            if (!(Boolean) checkGroupMonitorCount(groupId, 1).get("success")) {
                throw new BusinessException("分组的监控对象已达上限");
            }
        }
        if (!groupIds.isEmpty()) {
            // Groups are linked only when ids were given.
            groupDao.insertMonitors(bind.getId(), bind.getMonitorType(), groupIds);
        }
        List<String> professionalIds = split(bind.getProfessionalIds());
        if (!professionalIds.isEmpty()) {
            configDao.insertConfigProfessionals(configId, professionalIds);
        }
    }

    /**
     * A record is taken when it carries a config id (devices and SIM cards) or bindType 1
     * (monitors). Null means not found, which passes.
     */
    private static void checkFree(BindDTO found, String what, String value) {
        if (found != null && (found.getConfigId() != null || Objects.equals(found.getBindType(), 1))) {
            throw new BusinessException(what + "[" + value + "]已绑定");
        }
    }

    /**
     * The named groups of the organization that cannot take one more monitor (at most max) after the import's earlier
     * rows, counted in pending by organization and group name.
     */
    public List<String> fullGroups(String groupNames, String orgId, Map<String, Integer> pending, int max) {
        // distinct makes a name repeated in one row count once.
        return split(groupNames).stream().distinct().filter(name -> {
            GroupDTO group = groupDao.getByName(name, orgId);
            // A group that does not exist yet counts as empty; the import creates it later.
            int count = group == null ? 0 : groupDao.countMonitors(group.getId());
            // merge adds this row to the pending total and returns the new total, even when the
            // group is then reported full. Example: max 100 and 98 stored monitors. The first row
            // makes 99, the second 100, and the third, at 101, is listed as full.
            return count + pending.merge(orgId + "_" + name, 1, Integer::sum) > max;
        }).collect(Collectors.toList());
    }

    /**
     * Splits on an ASCII or a full-width comma, trims each part and drops empty parts. Example:
     * "a, b，,c" gives [a, b, c]. Blank input gives a new empty list.
     */
    private static List<String> split(String ids) {
        return StringUtils.isBlank(ids) ? new ArrayList<>()
            : Arrays.stream(ids.split("[,，]")).map(String::trim).filter(StringUtils::isNotEmpty)
                .collect(Collectors.toList());
    }

    /** Caches the new bindings, puts them on top of the sort list and publishes ConfigAddEvent. */
    private void afterAdd(List<String> monitorIds) {
        // Only monitors that listBind returns are cached, moved up and announced; an id it does
        // not return gets no event.
        for (BindDTO bind : refreshCache(monitorIds)) {
            toTop(bind.getId());
            publisher.publishEvent(new ConfigAddEvent(bind));
        }
    }

    private List<BindDTO> refreshCache(Collection<String> monitorIds) {
        // Empty input skips the query and the cache write.
        List<BindDTO> binds = monitorIds.isEmpty() ? new ArrayList<>() : configDao.listBind(monitorIds, null, null);
        putMonitorInfo(binds, true);
        return binds;
    }

    /** Bindings of an import, names resolved through the holder; all or none (each failed row gets its error). */
    @Transactional(rollbackFor = Exception.class)
    public JsonResultBean importBinds(ConfigImportHolder holder) {
        // Read once; each group the import creates is assigned to this user, so it shows in that
        // user's tree.
        String userId = SystemHelper.getCurrentUserUuid();
        // Rows go on after a failure, so every failing row gets its own message in a single pass.
        boolean failed = false;
        for (BindDTO bind : holder.getImportList()) {
            try {
                // The names were checked by the validator and are resolved here through the
                // holder. A model missing from the map leaves the terminal type id null.
                String orgId = holder.getOrgMap().get(bind.getOrgName());
                bind.setOrgId(orgId);
                bind.setTerminalTypeId(
                    holder.getTerminalTypeMap().get(bind.getTerminalManufacturer() + "_" + bind.getTerminalType()));
                // Group names become ids, and a missing group is created in the row's
                // organization. A later row naming the same group finds it, because both rows
                // share one transaction.
                bind.setGroupId(String.join(",", resolve(bind.getGroupName(), name -> {
                    GroupDTO group = groupDao.getByName(name, orgId);
                    if (group == null) {
                        group = new GroupDTO();
                        group.setId(UUID.randomUUID().toString());
                        group.setName(name);
                        group.setOrgId(orgId);
                        groupDao.insert(group);
                        groupDao.insertUser(group.getId(), userId);
                    }
                    return group.getId();
                })));
                // Professionals are resolved the same way: found by name within the organization,
                // or created.
                bind.setProfessionalIds(String.join(",", resolve(bind.getProfessionalNames(), name -> {
                    String id = configDao.getProfessionalId(name, orgId);
                    if (id == null) {
                        id = UUID.randomUUID().toString();
                        configDao.insertProfessional(id, name, orgId);
                    }
                    return id;
                })));
                // Each row gets its own config id. A row's failure keeps its error message but
                // does not stop the loop.
                save(bind, UUID.randomUUID().toString());
            } catch (BusinessException e) {
                bind.setErrorMsg(e.getMessage());
                failed = true;
            }
        }
        if (failed) {
            // Marks the transaction for rollback without throwing. Every insert of the import is
            // undone, and the rows with their messages still reach the caller.
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            return new JsonResultBean(false, "导入失败");
        }
        // Counted by the type save settled for each row; save never leaves the type blank.
        Map<String, Long> typeCounts = holder.getImportList().stream()
            .collect(Collectors.groupingBy(BindDTO::getMonitorType, Collectors.counting()));
        holder.setImportVehicleNum(typeCounts.getOrDefault(MonitorTypeEnum.VEHICLE.getType(), 0L).intValue());
        holder.setImportPeopleNum(typeCounts.getOrDefault(MonitorTypeEnum.PEOPLE.getType(), 0L).intValue());
        holder.setImportThingNum(typeCounts.getOrDefault(MonitorTypeEnum.THING.getType(), 0L).intValue());
        // Caching and events happen only after the whole import has succeeded.
        afterAdd(holder.getImportList().stream().map(BindDTO::getId).collect(Collectors.toList()));
        return new JsonResultBean();
    }

    /**
     * Keeps the order of the names and does not remove duplicates.
     */
    private static List<String> resolve(String names, Function<String, String> toId) {
        return split(names).stream().map(toId).collect(Collectors.toList());
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public boolean update(ConfigDTO configDTO, String oldMonitorId) {
        // listBind also returns the monitor when it is unbound, so only a row with a config id
        // counts; otherwise the update fails.
        BindDTO old = configDao.listBind(Collections.singletonList(oldMonitorId), null, null).stream()
            .filter(bind -> bind.getConfigId() != null).findFirst()
            .orElseThrow(() -> new BusinessException("监控对象未绑定"));
        // The old links go first, so save finds the old device and SIM card without a config id
        // and reuses them. The old config id is reused for the new row.
        removeLinks(old);
        // With neither an id nor a name given, the same monitor keeps the binding.
        if (StringUtils.isAllBlank(configDTO.getId(), configDTO.getName())) {
            configDTO.setId(old.getId());
        }
        configDTO.setOrgId(StringUtils.defaultIfBlank(configDTO.getOrgId(), old.getOrgId()));
        configDTO.setDeviceNumber(StringUtils.defaultIfBlank(configDTO.getDeviceNumber(), old.getDeviceNumber()));
        configDTO.setSimCardNumber(StringUtils.defaultIfBlank(configDTO.getSimCardNumber(), old.getSimCardNumber()));
        // Device details carry over only when the device number stays the same. A new device
        // number takes only what the request gives.
        if (configDTO.getDeviceNumber().equals(old.getDeviceNumber())) {
            configDTO.setDeviceType(StringUtils.defaultIfBlank(configDTO.getDeviceType(), old.getDeviceType()));
            configDTO.setFunctionalType(StringUtils.defaultIfBlank(configDTO.getFunctionalType(), old.getFunctionalType()));
            configDTO.setTerminalTypeId(StringUtils.defaultIfBlank(configDTO.getTerminalTypeId(), old.getTerminalTypeId()));
        }
        // The real SIM number likewise carries over only when the SIM card number is unchanged.
        if (configDTO.getSimCardNumber().equals(old.getSimCardNumber())) {
            configDTO.setRealSimCardNumber(
                StringUtils.defaultIfBlank(configDTO.getRealSimCardNumber(), old.getRealSimCardNumber()));
        }
        // Objects.toString keeps the old value only when the field is null. An empty string clears
        // the groups or professionals, because split gives an empty list.
        configDTO.setGroupId(Objects.toString(configDTO.getGroupId(), old.getGroupId()));
        configDTO.setProfessionalIds(Objects.toString(configDTO.getProfessionalIds(), old.getProfessionalIds()));
        // The returned period id is already set, so save keeps it instead of creating a period.
        configDTO.setServiceLifecycleId(lifecycleService.update(old, configDTO));
        save(configDTO, old.getConfigId());
        // When the monitor is unchanged the LinkedHashSet holds it once. When the binding moved,
        // the old monitor's hash is also rewritten in its unbound state.
        List<BindDTO> binds = refreshCache(new LinkedHashSet<>(Arrays.asList(configDTO.getId(), old.getId())));
        // The old monitor leaves the list; if it is the same monitor, toTop puts it back at the
        // head.
        RedisHelper.delListItem(SORT_LIST, old.getId());
        toTop(configDTO.getId());
        // A binding moved to another monitor is first reported as an unbind of the old one.
        if (!old.getId().equals(configDTO.getId())) {
            publisher.publishEvent(new ConfigUnBindEvent(Collections.singletonList(old), "update"));
        }
        // The DTO is used when listBind did not return the new monitor.
        publisher.publishEvent(new ConfigUpdateEvent(binds.stream()
            .filter(bind -> bind.getId().equals(configDTO.getId())).findFirst().orElse(configDTO), old));
        return true;
    }

    /** Removes the binding row and its group and professional links; the service period stays. */
    private void removeLinks(BindDTO bind) {
        // The binding row and both link sets are deleted; the service period is not touched here.
        configDao.delete(bind.getConfigId());
        groupDao.deleteMonitors(bind.getId());
        configDao.deleteConfigProfessionals(bind.getConfigId());
    }

    private List<BindDTO> doUnbind(List<BindDTO> binds) {
        // Monitors without a binding are dropped from the list in place, so callers see and count
        // only real bindings.
        binds.removeIf(bind -> bind.getConfigId() == null);
        binds.forEach(this::removeLinks);
        // Unlike update, unbinding also deletes the service periods; null period ids are skipped.
        lifecycleService.delete(binds.stream().map(BindDTO::getServiceLifecycleId).filter(Objects::nonNull)
            .collect(Collectors.toList()));
        List<String> monitorIds = binds.stream().map(BindDTO::getId).collect(Collectors.toList());
        // The hashes are rewritten from the database after the links are gone, so they show the
        // unbound state. The ids then leave the sort list.
        refreshCache(monitorIds);
        monitorIds.forEach(id -> RedisHelper.delListItem(SORT_LIST, id));
        if (!binds.isEmpty()) {
            // An empty result publishes no event.
            publisher.publishEvent(new ConfigUnBindEvent(binds, "unbind"));
        }
        return binds;
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public Map<String, Object> unbind(Collection<String> configIds) {
        // An empty input skips the query and returns a count of 0 with no ids.
        List<BindDTO> binds = configIds.isEmpty() ? new ArrayList<>() : doUnbind(configDao.listBind(null, configIds, null));
        Map<String, Object> result = new HashMap<>();
        result.put("monitorIds", binds.stream().map(BindDTO::getId).collect(Collectors.toList()));
        result.put("unbindNum", binds.size());
        return result;
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public ConfigUpdateDTO unbindByMonitor(Collection<String> monitorIds) {
        ConfigUpdateDTO result = new ConfigUpdateDTO();
        if (!monitorIds.isEmpty()) {
            result.setUnbindList(doUnbind(configDao.listBind(monitorIds, null, null)));
        }
        return result;
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public boolean delete(String configId) {
        // A single delete runs the batch path inside the same transaction.
        deleteByBatch(Collections.singleton(configId));
        return true;
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void deleteByBatch(Set<String> configIds) {
        if (configIds.isEmpty()) {
            return;
        }
        // Only records that were really bound are deleted, using the device and SIM ids of the
        // loaded bindings. Unlike unbind, the monitor's hash is then deleted entirely.
        for (BindDTO bind : doUnbind(configDao.listBind(null, configIds, null))) {
            monitorDao.delete(bind);
            deviceDao.deleteDevice(bind.getDeviceId());
            configDao.deleteSim(bind.getSimCardId());
            RedisHelper.delete(RedisKeyEnum.MONITOR_INFO.of(bind.getId()));
        }
    }

    @Override
    public ConfigDetailDTO getDetailById(String configId) {
        ConfigDetailDTO detail = configDao.getDetail(configId);
        if (detail == null) {
            throw new BusinessException("绑定关系不存在");
        }
        // Blank group ids give an empty list without a query.
        detail.setGroupList(split(detail.getGroupId()).isEmpty() ? new ArrayList<>()
            : groupDao.listByIds(split(detail.getGroupId())));
        return detail;
    }

    @Override
    public List<BindDTO> getByMonitorIds(Collection<String> monitorIds, boolean filterGroup) {
        // Each cached hash is mapped to a BindDTO, and only those with bindType 1 are kept.
        List<BindDTO> binds = RedisHelper.batchGetHashMap(RedisKeyEnum.MONITOR_INFO.ofs(monitorIds)).stream()
            .map(hash -> MapUtil.mapToObj(hash, BindDTO.class)).filter(bind -> Objects.equals(bind.getBindType(), 1))
            .collect(Collectors.toList());
        if (filterGroup) {
            // Group ids and names are paired by position. Example: ids "g1,g2", names "A,B", and
            // the user has only g2; the result is "g2" and "B". Entries past the shorter of the
            // two lists are dropped.
            Set<String> userGroupIds = groupDao.listByUser(SystemHelper.getCurrentUserUuid()).stream()
                .map(GroupDTO::getId).collect(Collectors.toSet());
            for (BindDTO bind : binds) {
                List<String> ids = split(bind.getGroupId());
                List<String> names = split(bind.getGroupName());
                List<String> keptIds = new ArrayList<>();
                List<String> keptNames = new ArrayList<>();
                for (int i = 0; i < ids.size() && i < names.size(); i++) {
                    if (userGroupIds.contains(ids.get(i))) {
                        keptIds.add(ids.get(i));
                        keptNames.add(names.get(i));
                    }
                }
                bind.setGroupId(String.join(",", keptIds));
                bind.setGroupName(String.join(",", keptNames));
            }
        }
        return binds;
    }

    @Override
    public BindDTO getByMonitorId(String monitorId) {
        // Read from the cache through a shared helper.
        return VehicleUtil.getBindInfoByRedis(monitorId);
    }

    @Override
    public BindDTO getByConfigId(String configId) {
        // Null when no binding has this config id.
        return configDao.listBind(null, Collections.singletonList(configId), null).stream().findFirst().orElse(null);
    }

    /** The user's bound monitors in sort order that pass the filter. */
    private List<String> sortedUserMonitorIds(Collection<String> among) {
        // The interface returns a new set, so retainAll can narrow it in place.
        Set<String> userMonitorIds = userService.getCurrentUserMonitorIds();
        if (among != null) {
            userMonitorIds.retainAll(among);
        }
        // The order comes from the sort list. A user monitor missing from the list is left out.
        return RedisHelper.getList(SORT_LIST).stream().filter(userMonitorIds::contains).collect(Collectors.toList());
    }

    /** Keeps the monitors whose cached field matches, in order. */
    private static List<String> filterByInfo(List<String> monitorIds, Function<Map<String, String>, Boolean> keep,
        String... fields) {
        Map<String, Map<String, String>> infos =
            RedisHelper.batchGetHashMap(RedisKeyEnum.MONITOR_INFO.ofs(monitorIds), "id", fields);
        // Monitors with no cached entry are dropped, and the input order is kept.
        return monitorIds.stream().filter(id -> infos.containsKey(id) && keep.apply(infos.get(id)))
            .collect(Collectors.toList());
    }

    private static List<String> filterKeyword(List<String> monitorIds, String keyword) {
        if (StringUtils.isBlank(keyword)) {
            return monitorIds;
        }
        // A case-sensitive substring of the name, device number or SIM number matches; null fields
        // are skipped.
        return filterByInfo(monitorIds, info -> Arrays.asList(info.get("name"), info.get("deviceNumber"),
            info.get("simCardNumber")).stream().anyMatch(value -> value != null && value.contains(keyword)),
            "name", "deviceNumber", "simCardNumber");
    }

    private Page<BindDTO> page(List<String> monitorIds, BaseQueryBean query) {
        // Pages start at 1, and start and end are clamped to the list size. Example: 25 ids and
        // limit 10. Page 3 takes 20 to 25; page 4 takes 25 to 25, which is empty, and still
        // reports 25.
        int start = (int) Math.min((query.getPage() - 1) * query.getLimit(), monitorIds.size());
        int end = (int) Math.min(start + query.getLimit(), monitorIds.size());
        // Only the slice is read from the cache, while the total is the full count.
        // getByMonitorIds keeps only bindType 1, so a page can hold fewer rows.
        return RedisQueryUtil.getListToPage(getByMonitorIds(monitorIds.subList(start, end), true), query,
            monitorIds.size());
    }

    @Override
    public List<String> getConfigMonitorIdByKeyword(BaseQueryBean configQuery) {
        return filterKeyword(sortedUserMonitorIds(null), configQuery.getSimpleQueryParam());
    }

    @Override
    public List<String> getConfigMonitorIdByOrgId(String orgId, BaseQueryBean configQuery) {
        // Compared against the cached orgId, so only monitors of exactly that organization match.
        List<String> orgMonitorIds = filterByInfo(sortedUserMonitorIds(null), info -> orgId.equals(info.get("orgId")),
            "orgId");
        return filterKeyword(orgMonitorIds, configQuery.getSimpleQueryParam());
    }

    @Override
    public List<String> getConfigMonitorIdByGroupId(String groupId, BaseQueryBean configQuery) {
        Set<String> groupMonitorIds = new HashSet<>();
        // The group's members come from the database, then are narrowed to the user's monitors and
        // put in list order.
        groupDao.listGroupMonitors(Collections.singletonList(groupId))
            .forEach(row -> groupMonitorIds.add(row.get("monitorId")));
        return filterKeyword(sortedUserMonitorIds(groupMonitorIds), configQuery.getSimpleQueryParam());
    }

    @Override
    public Page<BindDTO> getByKeyword(BasePageQuery configQuery) {
        return page(getConfigMonitorIdByKeyword(configQuery), configQuery);
    }

    @Override
    public Page<BindDTO> getByOrg(String orgId, BasePageQuery configQuery) {
        return page(getConfigMonitorIdByOrgId(orgId, configQuery), configQuery);
    }

    @Override
    public Page<BindDTO> getByGroup(String groupId, BasePageQuery configQuery) {
        return page(getConfigMonitorIdByGroupId(groupId, configQuery), configQuery);
    }

    @Override
    public Page<BindDTO> getByPage(ConfigQuery query) {
        return page(getMonitorIds(query), query);
    }

    private List<String> getMonitorIds(ConfigQuery query) {
        // groupType 1 selects an organization and 2 a group; any other value searches all of the
        // user's monitors by keyword.
        if (Objects.equals(query.getGroupType(), 1)) {
            return getConfigMonitorIdByOrgId(query.getGroupId(), query);
        }
        return Objects.equals(query.getGroupType(), 2) ? getConfigMonitorIdByGroupId(query.getGroupId(), query)
            : getConfigMonitorIdByKeyword(query);
    }

    @Override
    public Set<String> getByKeywordAndType(String keyword, String type) {
        return new HashSet<>(getSortListByKeyWord(keyword, type));
    }

    @Override
    public List<String> getSortListByKeyWord(String keyword, String type) {
        // The type is compared with the cached monitorType code. The name match is a null-safe
        // substring, and blank arguments match all.
        return filterByInfo(sortedUserMonitorIds(null), info -> (StringUtils.isBlank(type)
            || type.equals(info.get("monitorType"))) && (StringUtils.isBlank(keyword)
            || StringUtils.contains(info.get("name"), keyword)), "name", "monitorType");
    }

    @Override
    public boolean export(HttpServletResponse response, ConfigQuery query) throws Exception {
        List<BillingConfigImportDTO> rows = new ArrayList<>();
        // Exports every matching id rather than one page, with group names narrowed to the user's
        // groups.
        for (BindDTO bind : getByMonitorIds(getMonitorIds(query), true)) {
            BillingConfigImportDTO row = new BillingConfigImportDTO();
            // Codes are turned back into the names the import sheet uses; an unknown code gives
            // null.
            MonitorTypeEnum type = MonitorTypeEnum.getByType(bind.getMonitorType());
            BillingDeviceTypeEnum billingType = BillingDeviceTypeEnum.getType(bind.getBillingDeviceType());
            row.setMonitorName(bind.getName());
            row.setMonitorType(type == null ? null : type.getTypeName());
            row.setPlateColorStr(PlateColor.getNameByCode(bind.getPlateColor()));
            row.setOrgName(bind.getOrgName());
            row.setGroupName(bind.getGroupName());
            row.setDeviceNumber(bind.getDeviceNumber());
            row.setDeviceTypeName(ProtocolEnum.getDeviceNameByDeviceType(bind.getDeviceType()));
            row.setTerminalManufacturer(bind.getTerminalManufacturer());
            row.setTerminalType(bind.getTerminalType());
            row.setFunctionalType(DeviceFunctionalTypeEnum.getNameById(bind.getFunctionalType()));
            row.setSimCardNumber(bind.getSimCardNumber());
            row.setRealSimCardNumber(bind.getRealSimCardNumber());
            row.setBillingDate(bind.getBillingDate());
            row.setExpireDate(bind.getExpireDate());
            row.setBillingDeviceType(billingType == null ? null : billingType.getName());
            row.setProfessionalNames(bind.getProfessionalNames());
            rows.add(row);
        }
        response.setContentType("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
        // The file name is URL-encoded in UTF-8 so non-ASCII text survives in the header.
        response.setHeader("Content-Disposition",
            "attachment; filename=" + URLEncoder.encode("信息配置.xlsx", StandardCharsets.UTF_8.name()));
        ExportExcelUtil.export(new ExportExcelParam(null, 0, rows, BillingConfigImportDTO.class, "信息配置",
            response.getOutputStream()));
        return true;
    }

    /** Not served here: the billing decorator makes the template (with the billing columns). */
    @Override
    public boolean generateTemplate(HttpServletResponse response) {
        throw new UnsupportedOperationException("generateTemplate is served by the billing decorator");
    }

    /** Not served here: the billing decorator imports (deducting the days). */
    @Override
    public boolean importExcel(MultipartFile file) {
        throw new UnsupportedOperationException("importExcel is served by the billing decorator");
    }

    /** The transport sheet is not supported by this platform. */
    @Override
    public JsonResultBean importTransport(MultipartFile file, ProgressDetails progress, HttpServletRequest request) {
        throw new UnsupportedOperationException("importTransport is not supported");
    }

    @Override
    public void addOrUpdateRedis(List<BindDTO> bindList) {
        // Merges into the existing hashes. Only bindings with a config id move to the head of the
        // list; the others keep their place.
        putMonitorInfo(bindList, false);
        bindList.stream().filter(bind -> StringUtils.isNotBlank(bind.getConfigId())).map(BindDTO::getId)
            .forEach(ConfigServiceImpl::toTop);
    }

    @Override
    public String getRandomMonitorName(String simNum, String monitorType) {
        String name = simNum;
        // Tries the SIM number, then "-1", "-2" and so on appended, until no monitor of the type
        // has the name. If the bare number and "-1" are taken, "-2" is returned.
        for (int i = 1; monitorDao.getByName(monitorType, name) != null; i++) {
            name = simNum + "-" + i;
        }
        return name;
    }

    @Override
    public boolean checkIsBound(String inputId, String inputValue, Integer monitorType) {
        BindDTO found;
        switch (inputId) {
            case "brands":
                // A null monitor type means vehicle. Monitors count as bound by bindType, devices
                // and SIM cards by their config id.
                found = monitorDao.getByName(Objects.toString(monitorType, MonitorTypeEnum.VEHICLE.getType()), inputValue);
                return found != null && Objects.equals(found.getBindType(), 1);
            case "devices":
                found = deviceDao.getDeviceByNumber(inputValue);
                break;
            case "sims":
                found = configDao.getSimByNumber(inputValue);
                break;
            // An unknown input id counts as not bound.
            default:
                return false;
        }
        return found != null && found.getConfigId() != null;
    }

    @Override
    public List<Map<String, String>> getConfigByVehicle(String vid) {
        Map<String, String> info = RedisHelper.hgetAll(RedisKeyEnum.MONITOR_INFO.of(vid));
        // bindType is stored in the hash as the text "1".
        return "1".equals(info.get("bindType")) ? Collections.singletonList(info) : new ArrayList<>();
    }

    @Override
    public String getConfigId(String monitorId) {
        return RedisHelper.hget(RedisKeyEnum.MONITOR_INFO.of(monitorId), "configId");
    }

    @Override
    public List<String> getConfigIds(Collection<String> monitorIds) {
        // Gives only config ids, with no link to the monitor each belongs to.
        return new ArrayList<>(
            RedisHelper.batchGetHashMap(RedisKeyEnum.MONITOR_INFO.ofs(monitorIds), "id", "configId").values());
    }

    @Override
    public Map<String, Object> checkGroupMonitorCount(String id, int type) {
        int count = groupDao.countMonitors(id);
        int max = configHelper.getMaxNumberAssignmentMonitor();
        Map<String, Object> result = new HashMap<>();
        // type is the number of monitors to add. Example: count 99 and max 100; type 1 succeeds
        // and type 2 fails. The limit comes from configHelper.
        result.put("success", count + type <= max);
        result.put("count", count);
        result.put("max", max);
        return result;
    }

    @Override
    public List<Map<String, String>> getProfessionalSelect(String configId, String keyword) {
        List<String> orgIds = userService.getCurrentUserOrgIds();
        // A user without organizations gets an empty list without a query.
        return orgIds.isEmpty() ? new ArrayList<>() : configDao.listProfessionals(orgIds, keyword, configId);
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void updateConfigExpireDate(Map<String, LocalDate> updateExpireDate) {
        // The database is written first. Then each monitor's expireDate field is merged into its
        // hash as ISO text, and the other fields stay as they are.
        lifecycleService.updateExpireDate(updateExpireDate);
        Map<RedisKey, Map<String, String>> hashes = new HashMap<>();
        updateExpireDate.forEach((monitorId, date) -> hashes.put(RedisKeyEnum.MONITOR_INFO.of(monitorId),
            Collections.singletonMap("expireDate", date.toString())));
        RedisHelper.batchAddToHash(hashes);
    }
}
