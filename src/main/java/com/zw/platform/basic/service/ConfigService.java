package com.zw.platform.basic.service;

import com.zw.common.domain.BaseQueryBean;
import com.zw.common.domain.JsonResultBean;
import com.zw.common.exception.BusinessException;
import com.zw.platform.basic.dto.BindDTO;
import com.zw.platform.basic.dto.ConfigDTO;
import com.zw.platform.basic.dto.ConfigDetailDTO;
import com.zw.platform.basic.dto.ConfigUpdateDTO;
import com.zw.platform.basic.dto.query.BasePageQuery;
import com.zw.platform.domain.infoconfig.query.ConfigQuery;
import com.zw.platform.util.imports.ProgressDetails;

import java.time.LocalDate;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import com.github.pagehelper.Page;
import org.springframework.web.multipart.MultipartFile;

/**
 * Bindings (config) of a monitor with a device and a SIM card, in groups, with a service period.
 * Lists and reads cover the bound monitors of the signed-in user's groups, in CONFIG_SORT_LIST order.
 */
public interface ConfigService {

    /** Binds; the monitor, device and SIM card are reused when free or created. Sets the DTO's id and configId. */
    boolean add(ConfigDTO configDTO) throws BusinessException;

    /** Changes the binding of oldMonitorId to what the DTO holds; what it leaves blank (null groups) stays. */
    boolean update(ConfigDTO configDTO, String oldMonitorId) throws BusinessException;

    /** Unbinds; monitors, devices and SIM cards stay, free. Gives monitorIds and unbindNum. */
    Map<String, Object> unbind(Collection<String> configIds) throws BusinessException;

    /**
     * Unbinds the bound ones among the monitors; the DTO's unbindList holds them and stays unset
     * when no ids are given.
     */
    ConfigUpdateDTO unbindByMonitor(Collection<String> monitorIds) throws BusinessException;

    /** Unbinds and deletes the monitor, device and SIM card. */
    boolean delete(String configId) throws BusinessException;

    /**
     * Unbinds and deletes the monitor, device and SIM card of each binding; an empty set does
     * nothing.
     */
    void deleteByBatch(Set<String> configIds) throws BusinessException;

    /**
     * Throws when there is no such binding; fills in the group list.
     */
    ConfigDetailDTO getDetailById(String configId) throws BusinessException;

    /** Bindings from the cache; filterGroup keeps only the signed-in user's groups in them. */
    List<BindDTO> getByMonitorIds(Collection<String> monitorIds, boolean filterGroup);

    /** The binding of the monitor; null when it is not bound. */
    BindDTO getByMonitorId(String monitorId);

    /**
     * Read from the database; null when there is no such binding.
     */
    BindDTO getByConfigId(String configId);

    /**
     * A page of the user's bindings whose name, device number or SIM number holds the keyword.
     */
    Page<BindDTO> getByKeyword(BasePageQuery configQuery);

    /** The user's bound monitors of the type (code; blank for all) whose name holds the keyword. */
    Set<String> getByKeywordAndType(String keyword, String type);

    /**
     * Same as getByKeywordAndType, but as a list in sort order.
     */
    List<String> getSortListByKeyWord(String keyword, String type);

    /**
     * A page of the user's bindings directly in the organization, narrowed by keyword.
     */
    Page<BindDTO> getByOrg(String orgId, BasePageQuery configQuery);

    /**
     * A page of the user's bindings in the group, narrowed by keyword.
     */
    Page<BindDTO> getByGroup(String groupId, BasePageQuery configQuery);

    /**
     * groupType 1 reads groupId as an organization, 2 as a group; anything else lists all.
     */
    Page<BindDTO> getByPage(ConfigQuery query);

    /** Writes the bindings of the query (all pages) as an .xlsx. */
    boolean export(HttpServletResponse response, ConfigQuery query) throws Exception;

    boolean generateTemplate(HttpServletResponse response) throws Exception;

    boolean importExcel(MultipartFile file) throws Exception;

    JsonResultBean importTransport(MultipartFile file, ProgressDetails progress, HttpServletRequest request)
        throws Exception;

    /** Merges the bindings into their MONITOR_INFO hashes; the bound ones go to the top of CONFIG_SORT_LIST. */
    void addOrUpdateRedis(List<BindDTO> bindList);

    /** A monitor name of the type made from the SIM card number that no monitor has yet. */
    String getRandomMonitorName(String simNum, String monitorType);

    /** Whether the monitor name (inputId "brands"), device number ("devices") or SIM number ("sims") is bound. */
    boolean checkIsBound(String inputId, String inputValue, Integer monitorType);

    /** The MONITOR_INFO of the monitor when it is bound. */
    List<Map<String, String>> getConfigByVehicle(String vid);

    /**
     * From the cache; null when the monitor has none.
     */
    String getConfigId(String monitorId);

    /**
     * The config ids found in the cache, in no order tied to monitorIds.
     */
    List<String> getConfigIds(Collection<String> monitorIds);

    /** Whether the group (id) takes type more monitors: success, count, max. */
    Map<String, Object> checkGroupMonitorCount(String id, int type);

    /** The user's organizations' professionals named like the keyword: id, name, selected (by the binding). */
    List<Map<String, String>> getProfessionalSelect(String configId, String keyword);

    /**
     * Monitor ids in sort order, narrowed by the query's simple keyword.
     */
    List<String> getConfigMonitorIdByOrgId(String orgId, BaseQueryBean configQuery);

    /**
     * Monitor ids in sort order, narrowed by the query's simple keyword.
     */
    List<String> getConfigMonitorIdByGroupId(String groupId, BaseQueryBean configQuery);

    /**
     * Monitor ids in sort order whose name, device number or SIM number holds the query's simple
     * keyword.
     */
    List<String> getConfigMonitorIdByKeyword(BaseQueryBean configQuery);

    /** Monitor id to its new expire date, in the database and the cache. */
    void updateConfigExpireDate(Map<String, LocalDate> updateExpireDate);
}
