/*
 * Builds monitor trees and monitor counts for billing, narrowing the platform's monitor data by
 * billing device type and by expired-service sets kept in Redis. Tree requests from getGroupTree,
 * getMonitorTree or getMonitorTreeByFuzzy go to MonitorTreeService, which fills a
 * MonitorTreeHolder. filterMonitorTreeByType then trims the holder's monitor set, per-group member
 * and online sets, group list and org list, and rebuilds its tree nodes. builderMonitorNode then
 * appends monitor nodes tagged with their billing device type. The count methods start from the
 * current user's monitor ids, narrow them with filterMonitorIdByType, which edits the set it is
 * given, and classify status records from MonitorService.
 */
package com.zw.billing.service.impl;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.common.collect.ImmutableMap;
import com.zw.billing.constant.BillingDeviceTypeEnum;
import com.zw.billing.constant.UserBillingRedisKeyEnum;
import com.zw.billing.service.BillingMonitorTreeService;
import com.zw.common.SystemHelper;
import com.zw.platform.basic.constant.HistoryRedisKeyEnum;
import com.zw.platform.basic.constant.RedisKeyEnum;
import com.zw.platform.basic.core.RedisHelper;
import com.zw.platform.basic.core.RedisKey;
import com.zw.platform.basic.dto.GroupDTO;
import com.zw.platform.basic.dto.query.MonitorTreeHolder;
import com.zw.platform.basic.dto.query.MonitorTreeReqExtend;
import com.zw.platform.basic.dto.query.OrgAndAssignmentTreeReq;
import com.zw.platform.basic.repository.GroupDao;
import com.zw.platform.basic.service.GroupMonitorService;
import com.zw.platform.basic.service.GroupService;
import com.zw.platform.basic.service.MonitorService;
import com.zw.platform.basic.service.MonitorTreeService;
import com.zw.platform.basic.service.UserService;
import com.zw.platform.basic.util.OrganizationUtil;
import com.zw.platform.domain.enmu.ProtocolEnum;
import com.zw.platform.dto.req.MonitorTreeOperationAndRepairNumReq;
import com.zw.platform.dto.req.MonitorTreeRunAndStopReq;
import com.zw.platform.dto.req.MonitorTreeStatisticReq;
import com.zw.platform.util.JsonUtil;
import com.zw.ws.entity.vehicle.ClientVehicleInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Service
public class BillingDeviceMonitorTreeServiceImpl implements BillingMonitorTreeService {

    /**
     * Query types for which builderOrgReqByMonitorTreeReq moves the keyword onto the org and group
     * request instead of leaving it on the monitor query.
     */
    private static final String GROUP_TYPE = "group";
    private static final String ORG_TYPE = "org";
    /**
     * 树构造
     **/
    @Autowired
    private MonitorTreeService monitorTreeService;

    /**
     * group服务
     **/
    @Autowired
    private GroupService groupService;

    /**
     * 用户服务接口
     **/
    @Autowired
    private UserService userService;

    /**
     * 监控对象服务接口
     **/
    @Autowired
    private MonitorService monitorService;

    /**
     * 分组监控
     */
    @Autowired
    private GroupMonitorService groupMonitorService;

    /**
     * 分组
     */
    @Autowired
    private GroupDao groupDao;

    /**
     * Read from the realTimeMonitoring.treeCountFlag property. When false, getRunAndStopMonitorNum
     * reports all three tree display flags as 0 and never reads the user's saved setting.
     */
    @Value("${realTimeMonitoring.treeCountFlag}")
    private boolean treeCountFlag;


    /**
     * 根据业务类型 过滤分组，组织
     *
     * @param monitorTreeHolder
     */
    public void filterMonitorTreeByType(MonitorTreeHolder monitorTreeHolder, OrgAndAssignmentTreeReq orgTreeReq) {
        // A null holder returns at once with no tree nodes. Past this point orgTreeReq is
        // dereferenced, so it must not be null.
        if (Objects.isNull(monitorTreeHolder)) {
            return;
        }

        // With no groups, the monitor set is not filtered and the tree built below holds only org
        // nodes.
        if (CollectionUtils.isNotEmpty(monitorTreeHolder.getGroupList())) {
            // 根据设备业务类型过滤监控对象
            Set<String> resultMonitorIds = monitorTreeHolder.getMonitorSet();
            // An empty type list means no type restriction. A non-empty one keeps only ids read
            // from that type's billing sets; e.g. a set {a,b,c} with stored ids {b,c,d} leaves
            // {b,c}.
            if (CollectionUtils.isNotEmpty(orgTreeReq.getBillingDeviceType())) {
                resultMonitorIds.retainAll(getBillingDeviceMonitorIds(orgTreeReq.getBillingDeviceType()));
            }

            // 过滤已到期设备
            if (orgTreeReq.isFilterExpired() && CollectionUtils.isNotEmpty(resultMonitorIds)) {
                // Skipped when nothing is left, which saves a Redis read. With no types given,
                // expiry is checked against every BillingDeviceTypeEnum type.
                filterServiceExpiredMonitorId(orgTreeReq.getBillingDeviceType(), resultMonitorIds);
            }

            // When every monitor was filtered out, groups and monitors are cleared together, so no
            // group nodes are built below and only the org tree remains.
            if (CollectionUtils.isEmpty(resultMonitorIds)) {
                monitorTreeHolder.setGroupList(new ArrayList<>());
                monitorTreeHolder.setMonitorSet(new HashSet<>());
            } else {
                // 获取分组监控对象
                setGroupMonitors(monitorTreeHolder, resultMonitorIds, orgTreeReq);
            }
        }

        // 构建组织与分组结构
        JSONArray treeNodes = new JSONArray();
        // Group nodes come first, then the org tree. setTreeNodes replaces the holder's nodes, so
        // this must run after the group and org lists are final.
        if (CollectionUtils.isNotEmpty(monitorTreeHolder.getGroupList())) {
            treeNodes.addAll(groupService.buildTreeNodes(monitorTreeHolder.getGroupList(),
                    monitorTreeHolder.getOrgList(), orgTreeReq.getType(), orgTreeReq.isBigData(),
                    orgTreeReq.isNeedMonitorNum()));
        }
        treeNodes.addAll(JsonUtil.getOrgTree(monitorTreeHolder.getOrgList(), orgTreeReq.getType()));
        monitorTreeHolder.setTreeNodes(treeNodes);
    }

    /**
     * 获取分组监控对象
     *
     * @param monitorTreeHolder
     * @param resultMonitorIds
     */
    private void setGroupMonitors(MonitorTreeHolder monitorTreeHolder, Set<String> resultMonitorIds,
                                  OrgAndAssignmentTreeReq orgTreeReq) {
        // Per-group survivors. Groups whose monitors all drop out get no entry, and the group
        // filter below tests against exactly this.
        Map<String, Set<String>> resultGroupMonitorSet = new HashMap<>();
        // Computed from the holder's original group map before that map is replaced below, so
        // online ids are matched against each group's unfiltered members and then narrowed per
        // group.
        Map<String, Set<String>> groupOnlineMonitorId =
                getGroupOnlineMonitor(monitorTreeHolder.getGroupMonitorSetMap(), monitorTreeHolder.getOnlineIds());
        Map<String, Set<String>> resultOnlineMonitorId = new HashMap<>();
        monitorTreeHolder.getGroupList().forEach(groupInfo -> {
            // getOrDefault with a fresh set means a group with no member entry counts 0 instead of
            // failing.
            Set<String> sourceMonitorIds =
                    monitorTreeHolder.getGroupMonitorSetMap().getOrDefault(groupInfo.getId(), new HashSet<>());
            // 过滤出实际数据
            sourceMonitorIds.retainAll(resultMonitorIds);
            if (orgTreeReq.isNeedMonitorNum()) {
                groupInfo.setMonitorCount(sourceMonitorIds.size());
            }

            // Online counts are filled only when requested. Otherwise resultOnlineMonitorId stays
            // empty and the holder's online ids become an empty set below.
            if (orgTreeReq.isNeedOnlineNum()) {
                Set<String> onlineMonitorIds = groupOnlineMonitorId.getOrDefault(groupInfo.getId(), new HashSet<>());
                onlineMonitorIds.retainAll(resultMonitorIds);

                if (CollectionUtils.isNotEmpty(onlineMonitorIds)) {
                    resultOnlineMonitorId.put(groupInfo.getId(), onlineMonitorIds);
                }
                // 统计分组数量设置
                groupInfo.setOnLineMonitorCount(onlineMonitorIds.size());
            }

            if (CollectionUtils.isNotEmpty(sourceMonitorIds)) {
                resultGroupMonitorSet.put(groupInfo.getId(), sourceMonitorIds);
            }
        });

        monitorTreeHolder.setGroupMonitorSetMap(resultGroupMonitorSet);
        // Online ids are rebuilt as the union of the per-group online sets, so an online monitor
        // outside every kept group is dropped. E.g. g1 {a,b} and g2 {c}, with a and c online, give
        // {a,c}.
        monitorTreeHolder.setOnlineIds(resultOnlineMonitorId.values().stream().flatMap(Collection::stream)
                .collect(Collectors.toSet()));

        // 需要过滤分组
        if (orgTreeReq.isNeedFilterGroup()) {
            // The org filter below reads the group list after this step. Filtering groups here
            // therefore also lets orgs whose groups all emptied fall away.
            monitorTreeHolder.setGroupList(monitorTreeHolder.getGroupList().stream()
                    .filter(group -> resultGroupMonitorSet.containsKey(group.getId())).collect(Collectors.toList()));
        }

        // 需要过滤组织
        if (orgTreeReq.isNeedFilterOrg()) {
            // Keeps orgs that match the orgId of some remaining group, as decided by
            // OrganizationUtil.filterOrgListByUuid.
            monitorTreeHolder
                    .setOrgList(OrganizationUtil.filterOrgListByUuid(monitorTreeHolder.getOrgList(),
                            monitorTreeHolder.getGroupList().stream().map(GroupDTO::getOrgId)
                                    .collect(Collectors.toSet())));
        }
    }

    /**
     * 获取分组在线监控对象 key 分组id value 在线监控对象id
     *
     * @param groupMonitorSetMap 分组监控对象关系
     * @param onlineMonitorId    所有在线监控对象id
     * @return
     */
    private Map<String, Set<String>> getGroupOnlineMonitor(Map<String, Set<String>> groupMonitorSetMap,
                                                           Set<String> onlineMonitorId) {
        // No online ids means no group has online members. An empty map is returned, and the
        // callers' getOrDefault then yields empty sets.
        if (CollectionUtils.isEmpty(onlineMonitorId)) {
            return new HashMap<>();
        }

        Map<String, Set<String>> groupOnlineMonitorId = new HashMap<>();
        groupMonitorSetMap.forEach((groupId, monitorId) -> {
            // Copied so retainAll does not shrink the caller's membership sets. Groups with no
            // online member are skipped, so the map holds only non-empty sets.
            Set<String> groupAllMonitorId = new HashSet<>(monitorId);
            groupAllMonitorId.retainAll(onlineMonitorId);
            if (CollectionUtils.isEmpty(groupAllMonitorId)) {
                return;
            }
            groupOnlineMonitorId.put(groupId, groupAllMonitorId);
        });
        return groupOnlineMonitorId;
    }

    /**
     * 获取设备业务类型关联的监控对象id
     *
     * @param billingDeviceType 设备业务类型
     * @return
     */
    private Set<String> getBillingDeviceMonitorIds(List<Integer> billingDeviceType) {
        // One Redis key per requested type, read in a single batch call. A null list would throw
        // here, so callers check for emptiness first.
        List<RedisKey> deviceTypeMonitorIdsKey = billingDeviceType.stream()
                .map(UserBillingRedisKeyEnum.BILLING_DEVICE_MONITOR_SET::of).collect(Collectors.toList());
        return RedisHelper.batchGetSet(deviceTypeMonitorIdsKey);
    }

    /**
     * 过滤到期监控对象id
     *
     * @param monitorIds 过滤前监控对象id
     */
    private void filterServiceExpiredMonitorId(List<Integer> billingDeviceType, Set<String> monitorIds) {
        // 获取设备业务类型已到期监控对象id
        List<RedisKey> alreadyExpireMonitorKey = Optional.ofNullable(CollectionUtils.isEmpty(billingDeviceType) ? null : billingDeviceType)
                .orElse(Arrays.stream(BillingDeviceTypeEnum.values()).map(BillingDeviceTypeEnum::getDeviceType)
                        .collect(Collectors.toList())).stream()
                .map(UserBillingRedisKeyEnum.BILLING_SERVICE_ALREADY_EXPIRE_SET::of).collect(Collectors.toList());
        // Keys come from the requested types, or from every BillingDeviceTypeEnum type when the
        // list is null or empty. E.g. null types yield one expired-set key per enum value, and an
        // id found in any of those sets is removed.
        Set<String> alreadyExpireMonitorIds = RedisHelper.batchGetSet(alreadyExpireMonitorKey);
        // Nothing expired leaves monitorIds untouched.
        if (CollectionUtils.isEmpty(alreadyExpireMonitorIds)) {
            return;
        }

        monitorIds.removeAll(alreadyExpireMonitorIds);
    }

    /**
     * 根据类型过滤对象
     *
     * @param monitorId         待过滤监控对象
     * @param filterExpired     true需要过滤已到期 f不过滤
     * @param billingDeviceType 设备业务类型
     */
    public void filterMonitorIdByType(Set<String> monitorId, List<Integer> billingDeviceType,
                                      boolean filterExpired) {
        // A null or empty set returns at once. Otherwise the passed set is narrowed in place and
        // nothing is returned.
        if (CollectionUtils.isEmpty(monitorId)) {
            return;
        }
        if (CollectionUtils.isNotEmpty(billingDeviceType)) {
            monitorId.retainAll(getBillingDeviceMonitorIds(billingDeviceType));
        }

        // 设备到期过滤
        if (filterExpired) {
            // Expiry filtering runs even with no type list, and then checks all types.
            filterServiceExpiredMonitorId(billingDeviceType, monitorId);
        }
    }

    /**
     * 分组数据过滤
     *
     * @param groupMonitorIdMap
     * @param filterExpired
     * @param billingDeviceType
     * @return
     */
    public Map<String, Set<String>> filterGroupMonitorId(Map<String, Set<String>> groupMonitorIdMap, List<Integer> billingDeviceType, boolean filterExpired) {
        // Null or empty input yields a new empty map, never null.
        if (Objects.isNull(groupMonitorIdMap) || groupMonitorIdMap.isEmpty()) {
            return new HashMap<>();
        }

        // All groups' ids are pooled so the type and expiry lookups run once for the whole batch
        // instead of once per group.
        Set<String> resultMonitorIds =
                groupMonitorIdMap.values().stream().flatMap(Collection::stream).collect(Collectors.toSet());
        if (CollectionUtils.isNotEmpty(billingDeviceType)) {
            resultMonitorIds.retainAll(getBillingDeviceMonitorIds(billingDeviceType));
        }

        // 设备到期过滤
        if (filterExpired) {
            filterServiceExpiredMonitorId(billingDeviceType, resultMonitorIds);
        }

        Map<String, Set<String>> resultGroupMonitorMap = new HashMap<>();
        groupMonitorIdMap.forEach((groupId, monitorIds) -> {
            // Each group's ids are copied before retainAll, so the input map is not changed.
            // Groups left with no ids are dropped; e.g. {g1:[a,b], g2:[c]} with c expired gives
            // {g1:[a,b]}.
            Set<String> groupAllMonitorId = new HashSet<>(monitorIds);
            groupAllMonitorId.retainAll(resultMonitorIds);
            if (CollectionUtils.isNotEmpty(groupAllMonitorId)) {
                resultGroupMonitorMap.put(groupId, groupAllMonitorId);
            }
        });
        return resultGroupMonitorMap;
    }

    /**
     * 分组树获取(过滤业务类型，默认不过滤到期业务，非查询对象监控树)
     *
     * @param orgTreeReq 组织分组树构建请求
     * @return
     */
    @Override
    public JSONArray getGroupTree(OrgAndAssignmentTreeReq orgTreeReq) {
        // A null request falls back to a default request, which getOrgAndGroupNodes handles like
        // any other.
        if (Objects.isNull(orgTreeReq)) {
            orgTreeReq = new OrgAndAssignmentTreeReq();
        }
        MonitorTreeHolder holder = getOrgAndGroupNodes(orgTreeReq);
        // A null holder yields an empty array rather than null.
        return Objects.isNull(holder) ? new JSONArray() : holder.getTreeNodes();
    }

    /**
     * 获取组织和分组节点
     *
     * @param orgTreeReq
     * @return
     */
    private MonitorTreeHolder getOrgAndGroupNodes(OrgAndAssignmentTreeReq orgTreeReq) {
        // 构造监控对象树上下文属性
        MonitorTreeHolder holder =
                monitorTreeService.builderMonitorTreeByParam(orgTreeReq.getKeyword(), orgTreeReq.getQueryType(),
                        orgTreeReq.getType(), orgTreeReq.isNeedMonitorNum(), orgTreeReq.isNeedOnlineNum(),
                        orgTreeReq.isNeedFilterOrg(), orgTreeReq.isBigData());
        // Filtering and the tree rebuild happen only when expiry or type filtering is asked for.
        // Otherwise the holder is returned as the tree service built it.
        if (orgTreeReq.isFilterExpired() || CollectionUtils.isNotEmpty(orgTreeReq.getBillingDeviceType())) {
            filterMonitorTreeByType(holder, orgTreeReq);
        }
        return holder;
    }

    /**
     * 构造监控对象树上下文信息
     *
     * @param orgTreeReq
     * @return
     */
    private MonitorTreeHolder getMonitorTreeHolder(OrgAndAssignmentTreeReq orgTreeReq) {
        // Same build as getOrgAndGroupNodes but without the billing filters, for callers that run
        // filterMonitorTreeByType themselves after selecting monitors.
        return monitorTreeService.builderMonitorTreeByParam(orgTreeReq.getKeyword(), orgTreeReq.getQueryType(),
                orgTreeReq.getType(), orgTreeReq.isNeedMonitorNum(), orgTreeReq.isNeedOnlineNum(),
                orgTreeReq.isNeedFilterOrg(), orgTreeReq.isBigData());
    }

    /**
     * 获取监控对象树(需要查询权限)
     *
     * @param monitorTreeQuery 监控树构建请求
     * @return size:所有监控对象数量，tree:监控对象树数据，由于大数据量情况tree中分组无监控对象，需要再次获取
     */
    @Override
    public JSONObject getMonitorTree(MonitorTreeReqExtend monitorTreeQuery) {
        // Must run first: it may clear the query's keyword, which the isFuzzyQuery check below
        // reads.
        OrgAndAssignmentTreeReq orgAndAssignmentTreeReq = builderOrgReqByMonitorTreeReq(monitorTreeQuery);
        MonitorTreeHolder holder = getMonitorTreeHolder(orgAndAssignmentTreeReq);
        JSONObject jsonObject = new JSONObject();
        // No holder or no groups yields size 0 and an empty tree, and no filtering is done.
        if (Objects.isNull(holder) || CollectionUtils.isEmpty(holder.getGroupList())) {
            jsonObject.put("size", 0);
            jsonObject.put("tree", new JSONArray());
            return jsonObject;
        }
        Set<String> monitorIds = monitorTreeService.getMonitorIdByTreeReq(monitorTreeQuery, holder);

        // Read after builderOrgReqByMonitorTreeReq, so for org or group query types the keyword
        // has already been cleared and this is false.
        boolean isFuzzyQuery = StringUtils.isNotBlank(monitorTreeQuery.getKeyword());
        boolean isFilterVhType = StringUtils.isNotBlank(monitorTreeQuery.getVehicleTypeName());
        monitorTreeQuery.setMonitorIds(monitorIds);
        // 5000 is also the threshold used below for deciding whether to return monitor nodes.
        monitorTreeQuery.setLimitMonitorNum(5000);
        // 根据设备业务类型过滤
        filterMonitorTreeByType(holder, orgAndAssignmentTreeReq);
        // 监控对象数量
        int monitorCount = holder.getMonitorSet().size();

        // 除分组外树数量较小情况下可直接返回监控对象数量
        boolean isNotLimit =
                monitorCount < 5000 || isFuzzyQuery || isFilterVhType || monitorTreeQuery.isReturnAll();
        // Monitor nodes are added when fewer than 5000 monitors remain, or when a keyword, a
        // vehicle type name or returnAll lifts the limit, unless only the org tree is asked for.
        // E.g. 6000 monitors with no keyword give only org and group nodes.
        JSONArray treeNodes = holder.getTreeNodes();
        // 树重要不限制
        if (!monitorTreeQuery.isOnlyOrgTree() && isNotLimit) {
            treeNodes.addAll(builderMonitorNode(monitorTreeQuery, holder));
        } else {
            // Without monitor nodes, each assignment node is marked isParent so it still reads as
            // a node with children.
            for (Object object : holder.getTreeNodes()) {
                JSONObject treeNode = (JSONObject) object;
                if (Objects.equals("assignment", treeNode.getString("type"))) {
                    treeNode.put("isParent", true);
                }
            }
        }
        // size is the filtered monitor count, even when the monitor nodes were left out.
        jsonObject.put("size", monitorCount);
        jsonObject.put("tree", treeNodes);
        return jsonObject;
    }

    /**
     * Copies the monitor query's flags into an org and group request, and changes the caller's
     * query. For org or group query types the keyword moves to the new request and is set to null
     * on the query. For other types the new request's keyword stays null.
     */
    private OrgAndAssignmentTreeReq builderOrgReqByMonitorTreeReq(MonitorTreeReqExtend query) {
        String queryType = query.getQueryType();
        String keyword = null;
        if (Objects.equals(queryType, ORG_TYPE) || Objects.equals(queryType, GROUP_TYPE)) {
            keyword = query.getKeyword();
            query.setKeyword(null);
        }
        OrgAndAssignmentTreeReq orgAndAssignmentReq = new OrgAndAssignmentTreeReq();
        orgAndAssignmentReq.setQueryType(queryType);
        orgAndAssignmentReq.setKeyword(keyword);
        orgAndAssignmentReq.setType(query.getType());
        orgAndAssignmentReq.setNeedMonitorNum(query.isNeedMonitorCount());
        orgAndAssignmentReq.setNeedOnlineNum(query.isNeedOnlineMonitorCount());
        orgAndAssignmentReq.setNeedFilterOrg(query.isNeedFilterOrg());
        orgAndAssignmentReq.setBigData(query.isBigData());
        orgAndAssignmentReq.setBillingDeviceType(query.getBillingDeviceType());
        orgAndAssignmentReq.setFilterExpired(query.isFilterExpired());
        orgAndAssignmentReq.setNeedFilterGroup(query.isNeedFilterEmptyGroup());
        return orgAndAssignmentReq;
    }

    /**
     * 模糊查询监控对象树(需要查询权限, 必须含有keyword查询参数, 不需要过滤分组监控数为0的分组与组织监控对象数为0的组织树)
     *
     * @param monitorTreeQuery {@link MonitorTreeReqExtend} 监控对象树模糊搜索条件
     * @return
     */
    @Override
    public JSONArray getMonitorTreeByFuzzy(MonitorTreeReqExtend monitorTreeQuery) {
        // Unlike getMonitorTree, an empty monitor set after filtering yields an empty array, so no
        // bare org or group tree is returned.
        OrgAndAssignmentTreeReq orgAndAssignmentTreeReq = builderOrgReqByMonitorTreeReq(monitorTreeQuery);
        MonitorTreeHolder holder = getMonitorTreeHolder(orgAndAssignmentTreeReq);
        if (Objects.isNull(holder) || CollectionUtils.isEmpty(holder.getGroupList())) {
            return new JSONArray();
        }
        monitorTreeService.getMonitorIdByTreeReq(monitorTreeQuery, holder);
        // 根据设备业务类型过滤
        filterMonitorTreeByType(holder, orgAndAssignmentTreeReq);
        if (CollectionUtils.isEmpty(holder.getMonitorSet())) {
            return new JSONArray();
        }
        JSONArray treeNodes = new JSONArray();
        // Copied into a new array so the holder's tree nodes are not extended with monitor nodes.
        treeNodes.addAll(holder.getTreeNodes());
        treeNodes.addAll(builderMonitorNode(monitorTreeQuery, holder));
        return treeNodes;
    }


    /**
     * 构造监控对象并且增加业务类型属性
     *
     * @param monitorTreeQuery {@link MonitorTreeReqExtend} 监控对象查询请求
     * @param holder           {@link MonitorTreeHolder} 监控树上下文
     * @return
     */
    private JSONArray builderMonitorNode(MonitorTreeReqExtend monitorTreeQuery, MonitorTreeHolder holder) {
        // An empty result returns before the Redis read.
        JSONArray monitorNode = monitorTreeService.builderMonitorNode(monitorTreeQuery, holder);
        if (monitorNode.isEmpty()) {
            return monitorNode;
        }

        // Reads the billingDeviceType field of each monitor's info hash, keyed by its id field, in
        // one batch.
        Map<String, String> monitorBillingDeviceTypeMap =
                RedisHelper.batchGetHashMap(RedisKeyEnum.MONITOR_INFO.ofs(holder.getMonitorSet()), "id",
                        "billingDeviceType");
        monitorNode.toJavaList(JSONObject.class).forEach(info -> {
            String monitorId = info.getString("id");
            if (StringUtils.isBlank(monitorId)) {
                return;
            }

            // Monitors with no stored type get 0. A stored value must parse as an integer, or
            // parseInt throws NumberFormatException.
            String billingDeviceType = monitorBillingDeviceTypeMap.getOrDefault(monitorId, "0");
            info.put("billingDeviceType", Integer.parseInt(billingDeviceType));
        });
        return monitorNode;
    }

    @Override
    public JSONArray getMonitorNodeByGroupId(Collection<String> groupIds, MonitorTreeReqExtend monitorTreeQuery) {
        // Starts from an empty holder. Only groups that still have monitors after type and expiry
        // filtering are loaded, and their ids fill the holder's monitor set for
        // builderMonitorNode.
        MonitorTreeHolder holder = new MonitorTreeHolder();
        Map<String, Set<String>> groupMonitorIdMap =
                filterGroupMonitorId(groupMonitorService.getGroupMonitorIdSet(groupIds),
                        monitorTreeQuery.getBillingDeviceType(), monitorTreeQuery.isFilterExpired());
        holder.setGroupList(groupService.getGroupsById(groupMonitorIdMap.keySet()));
        holder.setGroupMonitorSetMap(groupMonitorIdMap);
        groupMonitorIdMap.values().forEach(holder.getMonitorSet()::addAll);
        return builderMonitorNode(monitorTreeQuery, holder);
    }

    @Override
    public Map<String, Object> getStatistical(MonitorTreeStatisticReq statisticReq) {
        Integer webType = statisticReq.getWebType();
        // Starts from the current user's monitors. The set is narrowed in place, expired monitors
        // are always excluded, and its final size is reported as allV.
        Set<String> monitorIds = userService.getCurrentUserMonitorIds();
        // 根据设备业务类型过滤监控
        filterMonitorIdByType(monitorIds, statisticReq.getBillingDeviceType(), true);
        // webType 2 narrows the set to realtime video device types before statuses are read.
        if (Objects.nonNull(webType) && webType == 2) {
            monitorService.filterByDeviceType(Arrays.asList(ProtocolEnum.REALTIME_VIDEO_DEVICE_TYPE), monitorIds);
        }
        // 获取监控状态
        Map<String, ClientVehicleInfo> monitorStatusMap = monitorService.getMonitorStatus(monitorIds);
        List<String> onlineIds = new ArrayList<>();
        List<String> onlineParkIds = new ArrayList<>();
        List<String> runIds = new ArrayList<>();
        for (Map.Entry<String, ClientVehicleInfo> entry : monitorStatusMap.entrySet()) {
            ClientVehicleInfo clientVehicle = entry.getValue();
            String protocolType = clientVehicle.getDeviceType();
            String monitorId = entry.getKey();
            // With webType null, every status entry counts as online. With a webType set, an entry
            // counts only when webType is 2 and its device type is "1", so any other webType
            // counts none.
            if (Objects.nonNull(webType) && (webType != 2 || !"1".equals(protocolType))) {
                continue;
            }

            onlineIds.add(monitorId);

            Integer status = clientVehicle.getVehicleStatus();
            // Speed arrives as text. A null or non-numeric value throws from parseDouble.
            double speed = Double.parseDouble(clientVehicle.getSpeed());

            // isPark is checked first. For statuses 5, 2 and 11 the two are split by speed at 1,
            // so a monitor lands in at most one list, and a status matching neither counts only as
            // online.
            if (isPark(status, speed)) {
                onlineParkIds.add(monitorId);
            } else if (isRun(status, speed)) {
                runIds.add(monitorId);
            }
        }
        // The park and run id lists are returned along with the counts, and vehicleIdArray is the
        // filtered id set.
        Map<String, Object> result = new HashMap<>(16);
        result.put("onlineNum", onlineIds.size());
        result.put("onlineParkNum", onlineParkIds.size());
        result.put("runArrNum", runIds.size());
        result.put("allV", monitorIds.size());
        result.put("stopVidArray", onlineParkIds);
        result.put("runVidArray", runIds);
        result.put("vehicleIdArray", monitorIds);

        return result;
    }

    /**
     * 是否行驶
     *
     * @param vehicleStatus 状态
     * @param speed         速度
     * @return
     */
    private boolean isRun(Integer vehicleStatus, double speed) {
        // Statuses 10 and 9 run at any speed; 5, 2 and 11 run only at speed 1 or more. E.g. status
        // 5 at 3.0 runs, while at 0.5 it parks. vehicleStatus must not be null, since comparing it
        // with an int unboxes it.
        return vehicleStatus == 10 || vehicleStatus == 9 || (speed >= 1 && (vehicleStatus == 5 || vehicleStatus == 2 || vehicleStatus == 11));
    }

    /**
     * 是否停驶
     *
     * @param vehicleStatus 状态
     * @param speed         速度
     * @return
     */
    private boolean isPark(Integer vehicleStatus, double speed) {
        // Status 4 parks at any speed; 5, 2 and 11 park below speed 1, which is exactly the
        // complement of isRun for those statuses.
        return vehicleStatus == 4 || (speed < 1 && (vehicleStatus == 5 || vehicleStatus == 2 || vehicleStatus == 11));
    }


    @Override
    public Map<String, Object> getRunAndStopMonitorNum(MonitorTreeRunAndStopReq runAndStopReq) throws Exception {
        Map<String, Object> result = new HashMap<>(16);
        JSONArray onlineArray = new JSONArray();
        JSONArray onlineParkArray = new JSONArray();
        JSONArray runArr = new JSONArray();

        //获取当前用户权限内的监控对象id
        Set<String> userAssignMonitorIds = userService.getCurrentUserMonitorIds();

        // 根据设备业务类型过滤
        filterMonitorIdByType(userAssignMonitorIds, runAndStopReq.getBillingDeviceType(), true);

        // Vehicle type name filtering runs after the billing filters and narrows the same set, so
        // allV reflects both.
        if (StringUtils.isNotBlank(runAndStopReq.getVehicleTypeName())) {
            monitorService.filterByContainsVehicleTypeName(runAndStopReq.getVehicleTypeName(), userAssignMonitorIds);
        }
        // Every status entry counts as online. The id comes from the status record itself, not
        // from the map key.
        if (CollectionUtils.isNotEmpty(userAssignMonitorIds)) {
            Map<String, ClientVehicleInfo> vehicleStatusMap = monitorService.getMonitorStatus(userAssignMonitorIds);
            for (Map.Entry<String, ClientVehicleInfo> entry : vehicleStatusMap.entrySet()) {
                ClientVehicleInfo clientVehicleInfo = entry.getValue();
                Integer vehicleStatus = clientVehicleInfo.getVehicleStatus();
                String monitorId = clientVehicleInfo.getVehicleId();

                double speed = Double.parseDouble(clientVehicleInfo.getSpeed());

                onlineArray.add(monitorId);
                if (isPark(vehicleStatus, speed)) {
                    onlineParkArray.add(monitorId);
                } else if (isRun(vehicleStatus, speed)) {
                    runArr.add(monitorId);
                }
            }
        }
        result.put("onlineNum", onlineArray.size());
        result.put("onlineParkNum", onlineParkArray.size());
        result.put("runArrNum", runArr.size());
        result.put("allV", userAssignMonitorIds.size());
        // The id lists are returned only when asked for.
        if (runAndStopReq.getIsNeedMonitorId()) {
            result.put("stopVidArray", onlineParkArray);
            result.put("runVidArray", runArr);
            result.put("vehicleIdArray", userAssignMonitorIds);
        }
        //获取树设置
        if (treeCountFlag) {
            // The user's saved tree display setting is read by username. configTreeCountFlag is 1
            // whenever the property flag is on.
            RedisKey key = HistoryRedisKeyEnum.USER_REALTIME_MONITORTREE_SET
                    .of(SystemHelper.getCurrentUsername());
            String treeShowSetting = RedisHelper.getString(key);
            result.put("configTreeCountFlag", 1);
            if (treeShowSetting != null) {
                JSONObject treeSetting = JSONObject.parseObject(treeShowSetting, JSONObject.class);
                // Missing fields in a saved setting default to 0.
                result.put("aliasesFlag", treeSetting.get("aliasesFlag") == null ? 0 : treeSetting.get("aliasesFlag"));
                result.put("showTreeCountFlag", treeSetting.get("showTreeCountFlag") == null ? 0 : treeSetting.get("showTreeCountFlag"));
            } else {
                // Without a saved setting, both flags are 1 for users with up to 2000 monitors and
                // 0 above that; e.g. 2500 monitors give 0.
                result.put("aliasesFlag", userAssignMonitorIds.size() > 2000 ? 0 : 1);
                result.put("showTreeCountFlag", userAssignMonitorIds.size() > 2000 ? 0 : 1);
            }
        } else {
            result.put("aliasesFlag", 0);
            result.put("showTreeCountFlag", 0);
            result.put("configTreeCountFlag", 0);
        }
        return result;
    }

    @Override
    public Map<String, Integer> getOperatingAndRepairNum(MonitorTreeOperationAndRepairNumReq repairNumReq) {
        // 用户对象权限id
        Set<String> currentUserMonitorIds = getCurrentUserMonitorId(true);
        // A null request means no type list and no name filter. The ids from
        // getCurrentUserMonitorId(true) already have expired monitors of every type removed, and
        // the call below filters again by the requested types.
        List<Integer> billingDeviceType =
                Objects.isNull(repairNumReq) ? new ArrayList<>() : repairNumReq.getBillingDeviceType();
        String fuzzyVehicleTypeName = Objects.isNull(repairNumReq) ? StringUtils.EMPTY : repairNumReq.getVehicleTypeName();
        // 对象进行业务类型过滤
        this.filterMonitorIdByType(currentUserMonitorIds, billingDeviceType, true);
        // 车辆树左上角搜索按钮搜索对象过滤
        if (StringUtils.isNotBlank(fuzzyVehicleTypeName)) {
            monitorService.filterByContainsVehicleTypeName(fuzzyVehicleTypeName, currentUserMonitorIds);
        }

        // When no monitors are left, zero counts are returned without reading Redis, and
        // ImmutableMap makes the result read-only.
        if (CollectionUtils.isEmpty(currentUserMonitorIds)) {
            // 修理数量,运营车辆数量
            return ImmutableMap.of("repairNum", 0, "operatingNum", 0);
        }

        // 获取车辆运营状态和修理状态数据, stateRepair是修理状态字段
        List<RedisKey> redisKeys = RedisKeyEnum.MONITOR_INFO.ofs(currentUserMonitorIds);
        // Only the two status fields are fetched from each monitor hash.
        List<Map<String, String>> vehicleList =
                RedisHelper.batchGetHashMap(redisKeys, Arrays.asList("stateRepair", "operatingState"));
        int repairNum = 0;
        int operatingNum = 0;
        for (Map<String, String> vehicle : vehicleList) {
            // stateRepair "1" counts toward repairs and operatingState "0" toward operating. The
            // checks are independent, so one monitor can count in both, and missing fields count
            // in neither.
            if (Objects.equals(vehicle.get("stateRepair"), "1")) {
                repairNum++;
            }
            // operatingState是运营状态字段
            if (Objects.equals(vehicle.get("operatingState"), "0")) {
                operatingNum++;
            }
        }
        // 修理数量,运营车辆数量
        return ImmutableMap.of("repairNum", repairNum, "operatingNum", operatingNum);
    }

    @Override
    public Set<String> getCurrentUserMonitorId(boolean filterExpired, Integer... billingDeviceType) {
        // A null or empty user set returns a new empty set.
        Set<String> currentUserMonitorIds = userService.getCurrentUserMonitorIds();
        if (CollectionUtils.isEmpty(currentUserMonitorIds)) {
            return new HashSet<>();
        }
        // 根据设备业务类型过滤，过滤到期
        filterMonitorIdByType(currentUserMonitorIds, Arrays.asList(billingDeviceType), filterExpired);
        // Returns the set filtered in place above. Passing no billingDeviceType gives an empty
        // list, so only expiry filtering applies, and only when filterExpired is true.
        return currentUserMonitorIds;
    }

    @Override
    public void filterMonitorIdByParam(Set<String> monitorId, boolean filterExpired, List<Integer> billingDeviceType) {
        // Same as filterMonitorIdByType, with the argument order changed.
        filterMonitorIdByType(monitorId, billingDeviceType, filterExpired);
    }
}
