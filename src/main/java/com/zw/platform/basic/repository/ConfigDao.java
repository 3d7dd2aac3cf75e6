package com.zw.platform.basic.repository;

import com.zw.platform.basic.dto.BindDTO;
import com.zw.platform.basic.dto.ConfigDetailDTO;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

/**
 * Bindings (config), SIM cards and the professionals of bindings.
 */
public interface ConfigDao {

    /**
     * The DTO's configId and its monitor, device, SIM card and lifecycle ids are all set before
     * this is called.
     */
    int insert(@Param("bind") BindDTO bind, @Param("username") String username);

    /**
     * Removes only the binding row; the group and professional links are removed by separate
     * calls.
     */
    int delete(String configId);

    /**
     * Monitors with their bindings (bound or not), by monitor ids, config ids or monitor type (the first given).
     */
    List<BindDTO> listBind(@Param("monitorIds") Collection<String> monitorIds,
        @Param("configIds") Collection<String> configIds, @Param("monitorType") String monitorType);

    /**
     * null when there is no such binding.
     */
    ConfigDetailDTO getDetail(String configId);

    /** Ids of the bound monitors, newest binding first. */
    List<String> listSortedMonitorIds();

    /** Ids of the bound monitors of the organizations. */
    List<String> listOrgMonitorIds(@Param("orgIds") Collection<String> orgIds);

    /** simCardId, simCardNumber and the configId of its binding (null when unbound); null when none. */
    BindDTO getSimByNumber(String simCardNumber);

    /**
     * The DTO's simCardId is set before this is called.
     */
    int insertSim(BindDTO bind);

    int updateSim(BindDTO bind);

    int deleteSim(String id);

    /** Professionals of the organizations whose name holds the keyword: id, name, selected (of the binding). */
    List<Map<String, String>> listProfessionals(@Param("orgIds") Collection<String> orgIds,
        @Param("keyword") String keyword, @Param("configId") String configId);

    /**
     * null when the organization has no professional of that name.
     */
    String getProfessionalId(@Param("name") String name, @Param("orgId") String orgId);

    int insertProfessional(@Param("id") String id, @Param("name") String name, @Param("orgId") String orgId);

    /**
     * Callers pass only non-empty ids.
     */
    int insertConfigProfessionals(@Param("configId") String configId, @Param("ids") Collection<String> ids);

    int deleteConfigProfessionals(String configId);
}
