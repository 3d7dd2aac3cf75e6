package com.zw.platform.basic.service;

import com.zw.platform.basic.dto.GroupDTO;
import com.zw.platform.domain.core.OrganizationLdap;

import java.util.Collection;
import java.util.List;

import com.alibaba.fastjson.JSONArray;

/**
 * Groups (assignments) of monitors.
 */
public interface GroupService {

    /**
     * Looks up several groups at once by their ids.
     */
    List<GroupDTO> getGroupsById(Collection<String> groupIds);

    /**
     * Tree nodes of the groups (type "assignment") under their organizations; with needMonitorNum the name shows
     * the monitor count; for big data the nodes are parents whose monitors are loaded later.
     */
    JSONArray buildTreeNodes(List<GroupDTO> groups, List<OrganizationLdap> orgList, String type, boolean isBigData,
        boolean needMonitorNum);
}
