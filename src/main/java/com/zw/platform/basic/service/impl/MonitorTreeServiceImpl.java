/*
 * Builds the monitor tree the current user sees, in stages that share one MonitorTreeHolder.
 * builderMonitorTreeByParam fills the holder with the user's organizations and groups, each
 * group's monitor ids, the union of those ids and the online ids, then adds the group and
 * organization tree nodes. getMonitorIdByTreeReq narrows the holder's monitor set in place by
 * keyword, monitor type, device type and vehicle type name, and trims every group's set to what is
 * left. builderMonitorNode turns the group sets into monitor nodes, so it must run after the first
 * call and sees any narrowing the second call made.
 */
package com.zw.platform.basic.service.impl;

import com.zw.common.SystemHelper;
import com.zw.platform.basic.constant.MonitorTypeEnum;
import com.zw.platform.basic.constant.RedisKeyEnum;
import com.zw.platform.basic.core.RedisHelper;
import com.zw.platform.basic.dto.GroupDTO;
import com.zw.platform.basic.dto.query.MonitorTreeHolder;
import com.zw.platform.basic.dto.query.MonitorTreeReq;
import com.zw.platform.basic.repository.GroupDao;
import com.zw.platform.basic.service.GroupMonitorService;
import com.zw.platform.basic.service.GroupService;
import com.zw.platform.basic.service.MonitorService;
import com.zw.platform.basic.service.MonitorTreeService;
import com.zw.platform.basic.service.UserService;
import com.zw.platform.basic.util.OrganizationUtil;
import com.zw.platform.domain.core.OrganizationLdap;
import com.zw.platform.util.JsonUtil;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class MonitorTreeServiceImpl implements MonitorTreeService {

    @Autowired
    private UserService userService;

    @Autowired
    private GroupDao groupDao;

    @Autowired
    private GroupService groupService;

    @Autowired
    private GroupMonitorService groupMonitorService;

    @Autowired
    private MonitorService monitorService;

    @Override
    public MonitorTreeHolder builderMonitorTreeByParam(String keyword, String queryType, String type,
        boolean needMonitorNum, boolean needOnlineNum, boolean needFilterOrg, boolean isBigData) {
        // The current user's organization and those below it; an empty list when the user has no
        // organization.
        List<OrganizationLdap> orgList = userService.getCurrentUserOrgList();
        // Organizations are filtered by name only when queryType is "org" and the keyword is not
        // blank, e.g. keyword "East" keeps "East Fleet" and drops "West Fleet"; otherwise all are
        // kept.
        Set<String> orgIds = orgList.stream()
            .filter(org -> !"org".equals(queryType) || StringUtils.isBlank(keyword) || org.getName().contains(keyword))
            .map(OrganizationLdap::getUuid).collect(Collectors.toSet());
        // A group survives only if its organization survived, so an organization search also drops
        // the groups of unmatched organizations; with queryType "group" and a keyword, the group
        // name must contain it too.
        List<GroupDTO> groups = groupDao.listByUser(SystemHelper.getCurrentUserUuid()).stream()
            .filter(group -> orgIds.contains(group.getOrgId()))
            .filter(group -> !"group".equals(queryType) || StringUtils.isBlank(keyword)
                || group.getName().contains(keyword)).collect(Collectors.toList());
        MonitorTreeHolder holder = new MonitorTreeHolder();
        holder.setGroupMonitorSetMap(
            groupMonitorService.getGroupMonitorIdSet(groups.stream().map(GroupDTO::getId).collect(Collectors.toList())));
        // The union of all groups' monitors; a monitor in two groups appears once here.
        holder.getGroupMonitorSetMap().values().forEach(holder.getMonitorSet()::addAll);
        // Online ids are taken as the keys of the status map returned for the whole monitor set.
        holder.setOnlineIds(new HashSet<>(monitorService.getMonitorStatus(holder.getMonitorSet()).keySet()));
        for (GroupDTO group : groups) {
            // A group with no entry gets an empty set, so its counts become 0.
            Set<String> monitorIds = holder.getGroupMonitorSetMap().getOrDefault(group.getId(), Collections.emptySet());
            if (needMonitorNum) {
                group.setMonitorCount(monitorIds.size());
            }
            if (needOnlineNum) {
                // Online count is the overlap of the group's monitors with the online ids, e.g.
                // group {a,b,c} and online {b,x} gives 1.
                group.setOnLineMonitorCount(CollectionUtils.intersection(monitorIds, holder.getOnlineIds()).size());
            }
        }
        holder.setGroupList(groups);
        // With needFilterOrg only organizations that own a kept group, plus their ancestors, stay,
        // so empty branches drop out of the tree.
        holder.setOrgList(needFilterOrg ? OrganizationUtil.filterOrgListByUuid(orgList,
            groups.stream().map(GroupDTO::getOrgId).collect(Collectors.toSet())) : orgList);
        // Group nodes are added before the organization nodes.
        holder.getTreeNodes().addAll(groupService.buildTreeNodes(groups, holder.getOrgList(), type, isBigData,
            needMonitorNum));
        holder.getTreeNodes().addAll(JsonUtil.getOrgTree(holder.getOrgList(), type));
        return holder;
    }

    @Override
    public Set<String> getMonitorIdByTreeReq(MonitorTreeReq req, MonitorTreeHolder holder) {
        Set<String> monitorIds = holder.getMonitorSet();
        // "monitor" stands for every type, so it is treated as no type filter.
        String monitorType = "monitor".equals(req.getMonitorType()) ? null : req.getMonitorType();
        // Because && binds tighter than ||, the set is returned unchanged when it is empty, or
        // when keyword, type and vehicle type name are all blank and no device types are given.
        if (monitorIds.isEmpty() || StringUtils.isAllBlank(req.getKeyword(), monitorType, req.getVehicleTypeName())
            && CollectionUtils.isEmpty(req.getDeviceTypes())) {
            return monitorIds;
        }
        // One batch read of the id, name and monitorType fields from each monitor's cached info
        // hash.
        Map<String, Map<String, String>> infos = RedisHelper.batchGetHashMap(RedisKeyEnum.MONITOR_INFO.ofs(monitorIds),
            "id", "name", "monitorType");
        // A monitor is removed when it has no cached info or an unknown type, when its name lacks
        // the keyword, or when a type filter is set and differs, e.g. filter "people" removes a
        // vehicle.
        monitorIds.removeIf(id -> {
            Map<String, String> info = infos.get(id);
            MonitorTypeEnum type = info == null ? null : MonitorTypeEnum.getByType(info.get("monitorType"));
            return type == null || !contains(info.get("name"), req.getKeyword())
                || monitorType != null && !monitorType.equals(type.getEnName());
        });
        // The device type and vehicle type filters are handed the same set that the holder keeps.
        if (CollectionUtils.isNotEmpty(req.getDeviceTypes())) {
            monitorService.filterByDeviceType(req.getDeviceTypes(), monitorIds);
        }
        if (StringUtils.isNotBlank(req.getVehicleTypeName())) {
            monitorService.filterByContainsVehicleTypeName(req.getVehicleTypeName(), monitorIds);
        }
        // Every group's set is cut down to the remaining ids, so builderMonitorNode only emits
        // monitors that passed the filters.
        holder.getGroupMonitorSetMap().values().forEach(ids -> ids.retainAll(monitorIds));
        return monitorIds;
    }

    /**
     * A blank search text matches everything; a null value never matches a non-blank text.
     */
    private static boolean contains(String value, String text) {
        return StringUtils.isBlank(text) || value != null && value.contains(text);
    }

    @Override
    public JSONArray builderMonitorNode(MonitorTreeReq req, MonitorTreeHolder holder) {
        // The union of the group sets, which are already filtered if getMonitorIdByTreeReq ran.
        Set<String> monitorIds = new HashSet<>();
        holder.getGroupMonitorSetMap().values().forEach(monitorIds::addAll);
        Map<String, Map<String, String>> infos = RedisHelper.batchGetHashMap(RedisKeyEnum.MONITOR_INFO.ofs(monitorIds),
            "id", "name", "monitorType", "deviceNumber", "simCardNumber", "plateColor", "deviceType", "alias");
        JSONArray nodes = new JSONArray();
        for (GroupDTO group : holder.getGroupList()) {
            // A group without an entry yields no nodes.
            Collection<String> groupMonitorIds = holder.getGroupMonitorSetMap().get(group.getId());
            for (String monitorId : groupMonitorIds == null ? Collections.<String>emptySet() : groupMonitorIds) {
                Map<String, String> info = infos.get(monitorId);
                // The limit is checked before each add, so with a limit of 100 the method returns
                // once 100 nodes exist; 0 or less means no limit. A monitor in two groups gives
                // one node per group, and each node counts.
                if (req.getLimitMonitorNum() > 0 && nodes.size() >= req.getLimitMonitorNum()) {
                    return nodes;
                }
                MonitorTypeEnum type = info == null ? null : MonitorTypeEnum.getByType(info.get("monitorType"));
                // Monitors with no cached info or an unknown type are skipped and do not count
                // toward the limit.
                if (type == null) {
                    continue;
                }
                JSONObject node = new JSONObject();
                // The node carries the cached hash fields; pId ties it to its group's node.
                node.putAll(info);
                node.put("pId", group.getId());
                node.put("assignName", group.getName());
                node.put("type", type.getEnName());
                node.put("iconSkin", type.getEnName() + "Skin");
                node.put("checked", req.isChecked());
                // The online flag is only added when online counts or ACC status are requested.
                if (req.isNeedOnlineMonitorCount() || req.isNeedAccStatus()) {
                    node.put("online", holder.getOnlineIds().contains(monitorId));
                }
                nodes.add(node);
            }
        }
        return nodes;
    }
}
