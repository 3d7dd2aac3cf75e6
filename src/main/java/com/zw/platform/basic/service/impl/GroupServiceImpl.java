/*
 * Looks up groups by id, turns groups into JSON tree nodes placed under their organizations, and
 * maps each group id to the ids of its monitors. Reads go through GroupDao, and empty id
 * collections return empty results without calling it.
 */
package com.zw.platform.basic.service.impl;

import com.zw.platform.basic.dto.GroupDTO;
import com.zw.platform.basic.repository.GroupDao;
import com.zw.platform.basic.service.GroupMonitorService;
import com.zw.platform.basic.service.GroupService;
import com.zw.platform.domain.core.OrganizationLdap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class GroupServiceImpl implements GroupService, GroupMonitorService {

    @Autowired
    private GroupDao groupDao;

    @Override
    public List<GroupDTO> getGroupsById(Collection<String> groupIds) {
        // An empty id collection returns a new empty list instead of querying with no ids.
        return groupIds.isEmpty() ? new ArrayList<>() : groupDao.listByIds(groupIds);
    }

    @Override
    public JSONArray buildTreeNodes(List<GroupDTO> groups, List<OrganizationLdap> orgList, String type,
        boolean isBigData, boolean needMonitorNum) {
        Set<String> orgIds = orgList.stream().map(OrganizationLdap::getUuid).collect(Collectors.toSet());
        JSONArray nodes = new JSONArray();
        for (GroupDTO group : groups) {
            Integer count = group.getMonitorCount();
            JSONObject node = new JSONObject();
            node.put("id", group.getId());
            // A group whose organization is not in orgList gets a null pId.
            node.put("pId", orgIds.contains(group.getOrgId()) ? group.getOrgId() : null);
            // For example, name "Fleet" with count 3 shows as "Fleet(3)"; a null count leaves the
            // plain name.
            node.put("name", needMonitorNum && count != null ? group.getName() + "(" + count + ")" : group.getName());
            node.put("type", "assignment");
            node.put("iconSkin", "assignmentSkin");
            node.put("count", count);
            node.put("onlineCount", group.getOnLineMonitorCount());
            node.put("isParent", isBigData);
            // Nodes of the "single" tree type get nocheck set to true.
            if ("single".equals(type)) {
                node.put("nocheck", true);
            }
            nodes.add(node);
        }
        return nodes;
    }

    @Override
    public Map<String, Set<String>> getGroupMonitorIdSet(Collection<String> groupIds) {
        Map<String, Set<String>> result = new HashMap<>();
        if (!groupIds.isEmpty()) {
            // Rows sharing a groupId merge into one set, so duplicate monitor ids collapse, and
            // groups with no rows are absent from the map.
            groupDao.listGroupMonitors(groupIds).forEach(row ->
                result.computeIfAbsent(row.get("groupId"), id -> new HashSet<>()).add(row.get("monitorId")));
        }
        return result;
    }
}
