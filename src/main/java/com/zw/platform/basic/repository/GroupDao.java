package com.zw.platform.basic.repository;

import com.zw.platform.basic.dto.GroupDTO;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

/**
 * Groups (assignments), their monitors and the users they are assigned to.
 */
public interface GroupDao {

    List<GroupDTO> listByIds(@Param("ids") Collection<String> ids);

    /** The groups assigned to the user (uuid). */
    List<GroupDTO> listByUser(String userId);

    /**
     * Names are looked up within one organization; null when none.
     */
    GroupDTO getByName(@Param("name") String name, @Param("orgId") String orgId);

    int insert(GroupDTO group);

    int insertUser(@Param("groupId") String groupId, @Param("userId") String userId);

    /** Rows groupId, monitorId of the groups' bound monitors. */
    List<Map<String, String>> listGroupMonitors(@Param("groupIds") Collection<String> groupIds);

    /** Ids of the bound monitors in the groups assigned to the user (uuid). */
    List<String> listUserMonitorIds(String userId);

    /**
     * Counted against the group limit before monitors are added.
     */
    int countMonitors(String groupId);

    /**
     * Callers pass only non-empty groupIds.
     */
    int insertMonitors(@Param("monitorId") String monitorId, @Param("monitorType") String monitorType,
        @Param("groupIds") Collection<String> groupIds);

    /**
     * Takes the monitor out of all its groups.
     */
    int deleteMonitors(String monitorId);
}
