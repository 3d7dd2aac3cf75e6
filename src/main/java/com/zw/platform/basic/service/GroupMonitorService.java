package com.zw.platform.basic.service;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

/**
 * The monitors of groups.
 */
public interface GroupMonitorService {

    /** Group id to the ids of its bound monitors, for the groups that have any. */
    Map<String, Set<String>> getGroupMonitorIdSet(Collection<String> groupIds);
}
