package com.zw.platform.basic.service;

import com.zw.platform.basic.dto.query.MonitorTreeHolder;
import com.zw.platform.basic.dto.query.MonitorTreeReq;

import java.util.Set;

import com.alibaba.fastjson.JSONArray;

/**
 * The monitor tree of the signed-in user: organizations, the groups assigned to the user, their bound monitors.
 */
public interface MonitorTreeService {

    /**
     * The user's organizations and groups with the groups' monitors, online ones and nodes. A keyword narrows the
     * groups by organization name (queryType "org") or group name ("group"); needFilterOrg leaves out the
     * organizations without groups.
     */
    MonitorTreeHolder builderMonitorTreeByParam(String keyword, String queryType, String type, boolean needMonitorNum,
        boolean needOnlineNum, boolean needFilterOrg, boolean isBigData);

    /**
     * Narrows the holder's monitors (and each group's) to those matching the request: name holding the keyword,
     * monitor type, device types, vehicle type name; gives the holder's monitor set.
     */
    Set<String> getMonitorIdByTreeReq(MonitorTreeReq req, MonitorTreeHolder holder);

    /** Monitor nodes under each of the holder's groups, at most req's limitMonitorNum when it is set. */
    JSONArray builderMonitorNode(MonitorTreeReq req, MonitorTreeHolder holder);
}
