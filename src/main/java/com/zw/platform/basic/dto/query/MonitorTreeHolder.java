package com.zw.platform.basic.dto.query;

import com.zw.platform.basic.dto.GroupDTO;
import com.zw.platform.domain.core.OrganizationLdap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.alibaba.fastjson.JSONArray;

import lombok.Data;

/**
 * The monitor tree while it is built: the user's organizations and groups, the groups' monitors, the online ones
 * and the nodes.
 */
@Data
public class MonitorTreeHolder {
    /**
     * Every field starts empty, so building adds to them without null checks.
     */
    private List<OrganizationLdap> orgList = new ArrayList<>();
    private List<GroupDTO> groupList = new ArrayList<>();
    /** Group id to the ids of its bound monitors. */
    private Map<String, Set<String>> groupMonitorSetMap = new HashMap<>();
    /**
     * Monitors of all groups together; the set keeps each id once.
     */
    private Set<String> monitorSet = new HashSet<>();
    private Set<String> onlineIds = new HashSet<>();
    private JSONArray treeNodes = new JSONArray();
}
