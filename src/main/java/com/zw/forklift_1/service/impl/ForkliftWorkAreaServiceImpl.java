/*
 * Binds one polygon fence to a forklift monitor as its work area and reports that binding back.
 * addWorkArea checks the fence, holds a 10-second per-monitor Redis lock and writes both the
 * work-area row and a fence configuration. It then pushes a fence-change notice, logs the change
 * and publishes ForkliftAddWorkAreaEvent. sendWorkAreaToDevice runs addWorkArea before sending the
 * fence detail to the device. The unbind send caches its message number with the area ID, while
 * deleteWorkArea removes the row and the fence configuration. getWorkAreaInfo merges the stored
 * binding with the status of the last send and unbind directives.
 */
package com.zw.forklift_1.service.impl;

import com.alibaba.fastjson.JSONObject;
import com.google.common.collect.Sets;
import com.zw.common.SystemHelper;
import com.zw.common.exception.BusinessException;
import com.zw.common.utils.DateUtil;
import com.zw.forklift_1.common.ForkliftDeviceMsgDownHelper;
import com.zw.forklift_1.common.ForkliftUnbindDriverMsgCurrencyAnswerCache;
import com.zw.forklift_1.constant.ForkliftRedisKeyEnum;
import com.zw.forklift_1.domain.ForkliftWorkAreaDO;
import com.zw.forklift_1.dto.device.ForkliftMsgDownBack;
import com.zw.forklift_1.dto.device.cache.ForkliftUnbindAreaEntity;
import com.zw.forklift_1.dto.workarea.ForkliftWorkAreaDTO;
import com.zw.forklift_1.dto.workarea.req.ForkliftWorkAreaSendReq;
import com.zw.forklift_1.event.ForkliftAddWorkAreaEvent;
import com.zw.forklift_1.repository.ForkliftWorkAreaDao;
import com.zw.forklift_1.service.ForkliftWorkAreaService;
import com.zw.platform.basic.constant.RedisKeyEnum;
import com.zw.platform.basic.core.RedisHelper;
import com.zw.platform.basic.core.RedisKey;
import com.zw.platform.basic.event.FenceDeleteEvent;
import com.zw.platform.basic.service.IpAddressService;
import com.zw.platform.basic.service.UserService;
import com.zw.platform.domain.functionconfig.FenceInfo;
import com.zw.platform.domain.functionconfig.form.FenceConfigForm;
import com.zw.platform.domain.reportManagement.form.LogSearchForm;
import com.zw.platform.domain.systems.Directive;
import com.zw.platform.dto.fence.FenceListDTO;
import com.zw.platform.push.mqserver.ZMQFencePub;
import com.zw.platform.repository.modules.FenceConfigDao;
import com.zw.platform.repository.modules.ParameterDao;
import com.zw.platform.service.functionconfig.FenceService;
import com.zw.platform.service.reportManagement.LogSearchService;
import com.zw.platform.util.CommonUtil;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationEventPublisher;
import org.springframework.context.event.EventListener;
import org.springframework.stereotype.Service;

@Service
public class ForkliftWorkAreaServiceImpl implements ForkliftWorkAreaService, IpAddressService {

    private final static Logger logger = LoggerFactory.getLogger(ForkliftWorkAreaServiceImpl.class);

    /**
     * Only the polygon type is listed here, so listFenceByType queries just this type and
     * checkArea rejects fences of any other type.
     */
    private static final Set<String> DEFAULT_AREA_TYPE = Sets.newHashSet("zw_m_polygon");

    @Autowired
    private FenceService fenceService;

    @Autowired
    private UserService userService;

    @Autowired
    private ForkliftDeviceMsgDownHelper deviceMsgDownHelper;

    @Autowired
    private ForkliftWorkAreaDao forkliftWorkAreaDao;

    @Autowired
    private ParameterDao parameterDao;

    @Autowired
    private FenceConfigDao fenceConfigDao;

    @Autowired
    private LogSearchService logSearchService;

    @Autowired
    private ApplicationEventPublisher publisher;

    @Override
    public List<FenceListDTO> listFenceByType() {
        List<FenceListDTO> result = new ArrayList<>();
        // Fence lookups are limited to the organizations of the current user.
        List<String> orgIds = userService.getCurrentUserOrgIds();
        for (String type : DEFAULT_AREA_TYPE) {
            List<Map<String, Object>> fenceList = null;
            // If one type's lookup fails, that type is skipped, so the list still holds the
            // results of the other types.
            try {
                fenceList = fenceService.findFenceByType(type, orgIds);
            } catch (Exception e) {
                continue;
            }
            if (CollectionUtils.isEmpty(fenceList)) {
                continue;
            }
            result.addAll(fenceList.stream()
                    .filter(MapUtils::isNotEmpty)
                    .map(fence -> {
                        // A missing id or name becomes an empty string, and the blank-check filter
                        // after the map then drops that entry.
                        String fenceInfoId = fence.getOrDefault("id", "").toString();
                        String fenceName = fence.getOrDefault("name", "").toString();
                        FenceListDTO fenceDTO = new FenceListDTO();
                        fenceDTO.setFenceInfoId(fenceInfoId);
                        fenceDTO.setFenceName(fenceName);
                        fenceDTO.setFenceType(convertFenceTypeName(type));
                        return fenceDTO;
                    }).filter(obj -> StringUtils.isNotBlank(obj.getFenceInfoId()) &&
                            StringUtils.isNotBlank(obj.getFenceName()))
                    .collect(Collectors.toList()));
        }

        return result;
    }

    /**
     * Maps a fence type code to its Chinese display label; an unrecognized code, such as a type
     * added later, falls to the unknown-type label.
     */
    private String convertFenceTypeName(String fenceType) {
        String fenceTypeName;
        switch (fenceType) {
            case "zw_m_marker":
                fenceTypeName = "标注";
                break;
            case "zw_m_line":
                fenceTypeName = "线路";
                break;
            case "zw_m_rectangle":
                fenceTypeName = "矩形";
                break;
            case "zw_m_circle":
                fenceTypeName = "圆形";
                break;
            case "zw_m_polygon":
                fenceTypeName = "多边形";
                break;
            case "zw_m_administration":
                fenceTypeName = "行政区划";
                break;
            case "zw_m_travel_line":
                fenceTypeName = "导航线路";
                break;
            default:
                fenceTypeName = "未知类型";
                break;
        }
        return fenceTypeName;
    }

    @Override
    public int sendWorkAreaToDevice(ForkliftWorkAreaSendReq req) {
        // The monitor ID must be non-blank and have a MONITOR_INFO hash in Redis; otherwise
        // nothing is written or sent.
        if (StringUtils.isBlank(req.getMonitorId()) || !RedisHelper.isContainsKey(RedisKeyEnum.MONITOR_INFO.of(req.getMonitorId()))) {
            throw new BusinessException("监控对象不存在");
        }
        // addWorkArea validates the fence, takes the lock and records the binding, so the fence
        // config exists before the device is told about it. It throws if a different area is
        // already bound, which keeps each monitor to one area.
        addWorkArea(req);
        JSONObject fenceDetail = fenceService.getFenceDetail(req.getAreaId());
        // The downlink needs both fenceType and fenceData, so a detail lacking either is treated
        // as a missing area.
        if (Objects.isNull(fenceDetail) || fenceDetail.isEmpty() || !fenceDetail.containsKey("fenceType") || !fenceDetail.containsKey("fenceData")) {
            throw new BusinessException("工作区域不存在");
        }
        // The area ID is added to the detail under fenceInfoId so the helper receives it together
        // with the shape data.
        fenceDetail.put("fenceInfoId", req.getAreaId());
        ForkliftMsgDownBack downBack = deviceMsgDownHelper.sendForkliftWorkArea(req.getMonitorId(), fenceDetail);
        return downBack.getMsgNum();
    }

    /**
     * Reads the monitor's name and plate colour from its Redis hash and writes an operation log
     * with source "3". The request address comes from getIpAddress, the IpAddressService method.
     */
    private void addWorkAreaLog(String monitorId, String workAreaName) {
        String message = "%s 设置工作区域 %s";
        Map<String, String> monitorInfo = RedisHelper.getHashMap(RedisKeyEnum.MONITOR_INFO.of(monitorId),
                "name", "plateColor");
        String monitorName = monitorInfo.get("name");
        String plateColor = monitorInfo.get("plateColor");
        logSearchService.addLog(getIpAddress(), String.format(message, monitorName, workAreaName), "3", "叉车管理-设置工作区域", monitorName, plateColor);
    }

    /**
     * Returns the fence name only when the fence exists and is a polygon. In every other case,
     * including a lookup exception, it returns an empty string, which addWorkArea treats as a
     * missing area and deleteWorkArea logs as an empty name.
     */
    private String checkArea(String areaId) {
        try {
            FenceInfo fenceInfo = fenceService.getFenceInfoById(areaId);
            if (Objects.isNull(fenceInfo) || !DEFAULT_AREA_TYPE.contains(fenceInfo.getType())) {
                return "";
            }
            return fenceInfo.getFenceName();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Configures alarms for leaving the area, to both driver and platform, and none for entering.
     * sendDownId is the hash code of the fence ID with its hyphens removed, passed through
     * CommonUtil.abs, so the same fence ID always yields the same send-down ID.
     */
    private FenceConfigForm builderFenceConfigDO(String monitorId, String fenceInfoId) {
        FenceConfigForm fenceConfigForm = new FenceConfigForm();
        fenceConfigForm.setFenceId(fenceInfoId);
        fenceConfigForm.setVehicleId(monitorId);
        fenceConfigForm.setSendFenceType(0);
        fenceConfigForm.setAlarmOutDriver(1);
        fenceConfigForm.setAlarmOutPlatform((short) 1);
        fenceConfigForm.setAlarmInDriver(0);
        fenceConfigForm.setAlarmInPlatform((short) 0);
        fenceConfigForm.setOpenDoor(0);
        fenceConfigForm.setCommunicationFlag(0);
        fenceConfigForm.setGnssFlag(0);
        fenceConfigForm.setSendDownId(CommonUtil.abs(fenceInfoId.replaceAll("-", "").hashCode()));
        fenceConfigForm.setFlag(1);
        return fenceConfigForm;
    }

    /**
     * The "6" notice is published after fence-config changes. A publishing failure is only logged,
     * so the database changes already made by the caller stay in place.
     */
    private void pushFenceChangeMsg() {
        try {
            ZMQFencePub.pubChangeFence("6");
        } catch (Exception e) {
            logger.error("工作区域变更调用ZMQFencePub的方法出错", e);
        }
    }

    /**
     * Stamps the new row with the current time and the current username.
     */
    private ForkliftWorkAreaDO builderWorkDetail(ForkliftWorkAreaSendReq req) {
        ForkliftWorkAreaDO areaDO = new ForkliftWorkAreaDO();
        areaDO.setMonitorId(req.getMonitorId());
        areaDO.setAreaId(req.getAreaId());
        areaDO.setPlatformAlarm(req.getPlatformAlarm());
        areaDO.setCreateDataTime(LocalDateTime.now());
        areaDO.setCreateDataUsername(SystemHelper.getCurrentUsername());
        return areaDO;
    }

    /**
     * BusinessException is rethrown so the caller sees it. Any other failure while sending is
     * logged, and 0 is returned in place of a message number.
     */
    @Override
    public int sendUnbindWorkAreaMsgToDevice(ForkliftWorkAreaSendReq req) {
        try {
            // Unbinding needs an existing work-area row and a fence that still exists; either one
            // missing ends with a BusinessException.
            ForkliftWorkAreaDO workArea = forkliftWorkAreaDao.getWorkAreaByMonitorId(req.getMonitorId());
            if (Objects.isNull(workArea)) {
                throw new BusinessException("工作区域不存在");
            }
            FenceInfo fenceInfo = fenceService.findFenceInfoById(workArea.getAreaId());
            if (Objects.isNull(fenceInfo)) {
                throw new BusinessException("工作区域不存在");
            }
            // The callback receives the message number assigned to the downlink and caches it per
            // monitor with a ForkliftUnbindAreaEntity holding the area ID. The work-area row
            // itself is not removed here; deleteWorkArea does that.
            ForkliftMsgDownBack downBack = deviceMsgDownHelper.sendUnbindForkliftWorkArea(req.getMonitorId(),
                    fenceInfo, msgNum ->
                            ForkliftUnbindDriverMsgCurrencyAnswerCache.addMonitorMsgSnCache(req.getMonitorId(),
                                    msgNum,
                                    new ForkliftUnbindAreaEntity(workArea.getAreaId()))
            );
            return downBack.getMsgNum();
        } catch (BusinessException businessException) {
            throw businessException;
        } catch (Exception e) {
            logger.error("工作区域解绑下发失败", e);
            return 0;
        }
    }

    @Override
    public ForkliftWorkAreaDTO getWorkAreaInfo(String monitorId) {
        // When no binding exists, the area fields stay null and only directive status can be
        // filled in.
        ForkliftWorkAreaDTO workAreaDTO = new ForkliftWorkAreaDTO();
        builderAreaInfo(monitorId, workAreaDTO);
        // Looks up the monitor's latest work-area send directive. Its Date down time is converted
        // to LocalDateTime in DateUtil.DEFAULT_ZONE, and its status becomes sendState.
        Directive sendAllLastParam = parameterDao.findLastParameterByType(monitorId,
                monitorId + ForkliftDeviceMsgDownHelper.DEFAULT_WORK_AREA_SEND,
                ForkliftDeviceMsgDownHelper.DEFAULT_WORK_AREA_SEND);
        if (Objects.nonNull(sendAllLastParam)) {
            workAreaDTO.setSendTime(LocalDateTime.ofInstant(sendAllLastParam.getDownTime().toInstant(),
                    DateUtil.DEFAULT_ZONE));
            workAreaDTO.setSendState(sendAllLastParam.getStatus());
        }

        // The same lookup for the latest unbind directive fills unbindTime and unbindState; each
        // half is filled independently.
        Directive unbindAllLastParam = parameterDao.findLastParameterByType(monitorId,
                monitorId + ForkliftDeviceMsgDownHelper.DEFAULT_WORK_AREA_UNBIND,
                ForkliftDeviceMsgDownHelper.DEFAULT_WORK_AREA_UNBIND);
        if (Objects.nonNull(unbindAllLastParam)) {
            workAreaDTO.setUnbindTime(LocalDateTime.ofInstant(unbindAllLastParam.getDownTime().toInstant(),
                    DateUtil.DEFAULT_ZONE));
            workAreaDTO.setUnbindState(unbindAllLastParam.getStatus());
        }
        return workAreaDTO;
    }

    /**
     * platformAlarm is set as soon as a row exists. Fence name, type and areaId are set only when
     * the fence lookup succeeds, so a deleted fence leaves those three null.
     */
    private void builderAreaInfo(String monitorId, ForkliftWorkAreaDTO workAreaDTO) {
        ForkliftWorkAreaDO workAreaDO = forkliftWorkAreaDao.getWorkAreaByMonitorId(monitorId);
        if (Objects.isNull(workAreaDO)) {
            return;
        }
        workAreaDTO.setPlatformAlarm(workAreaDO.getPlatformAlarm());
        try {
            FenceInfo fenceInfo = fenceService.getFenceInfoById(workAreaDO.getAreaId());
            if (Objects.isNull(fenceInfo)) {
                return;
            }
            workAreaDTO.setFenceName(fenceInfo.getFenceName());
            workAreaDTO.setFenceType(convertFenceTypeName(fenceInfo.getType()));
            workAreaDTO.setAreaId(workAreaDO.getAreaId());
        } catch (Exception e) {
            // 可能删除了
        }
    }

    @Override
    public void deleteWorkArea(String monitorId, String areaId) {
        // With an areaId, the method acts only if that exact monitor/area pair is bound. Without
        // one, it acts on whatever area the monitor has.
        ForkliftWorkAreaDO workArea;
        if (StringUtils.isNotBlank(areaId)) {
            workArea = forkliftWorkAreaDao.getWorkArea(monitorId, areaId);
        } else {
            workArea = forkliftWorkAreaDao.getWorkAreaByMonitorId(monitorId);
        }
        if (Objects.isNull(workArea)) {
            return;
        }
        // The row is deleted by monitor ID, not by area ID, so any binding of the monitor is
        // removed.
        forkliftWorkAreaDao.deleteWorkAreaByMonitorId(monitorId);
        String fenceConfigId = fenceConfigDao.getConfigIdByMonitorIdAndFenceId(monitorId, workArea.getAreaId());
        if (StringUtils.isNotBlank(fenceConfigId)) {
            // The fence config is unbound whenever one exists, but the change notice is pushed
            // only when the binding had platformAlarm 1.
            fenceConfigDao.unbindFence(fenceConfigId);
            // 1: 平台报警
            if (Objects.equals(workArea.getPlatformAlarm(), 1)) {
                pushFenceChangeMsg();
            }
        }
        // 操作日志记录
        deleteWorkAreaLog(monitorId, checkArea(workArea.getAreaId()));
    }


    /**
     * Builds the log form directly so the monitor's orgId can be set as the group ID. A plate
     * colour that is empty or the literal "null" becomes null; any other value is parsed as an
     * Integer.
     */
    private void deleteWorkAreaLog(String monitorId, String workAreaName) {
        String message = "%s 解除工作区域 %s";
        Map<String, String> monitorInfo = RedisHelper.getHashMap(RedisKeyEnum.MONITOR_INFO.of(monitorId),
                "name",
                "plateColor", "orgId");
        String monitorName = monitorInfo.get("name");
        String plateColor = monitorInfo.get("plateColor");
        String orgId = monitorInfo.get("orgId");

        LogSearchForm logForm = new LogSearchForm();
        logForm.setEventDate(new Date());
        logForm.setMessage(String.format(message, monitorName, workAreaName));
        logForm.setLogSource("3");
        logForm.setModule("叉车管理-设置工作区域");
        logForm.setGroupId(orgId);
        logForm.setBrand(monitorName);
        logForm.setPlateColor(StringUtils.isEmpty(plateColor) || Objects.equals(plateColor, "null") ?
                null : Integer.valueOf(plateColor));
        logSearchService.addLogBean(logForm);
    }

    @Override
    public void addWorkArea(ForkliftWorkAreaSendReq req) throws BusinessException {
        // A blank name means the fence is missing, is not a polygon, or its lookup failed.
        String workAreaName = checkArea(req.getAreaId());
        if (StringUtils.isBlank(workAreaName)) {
            throw new BusinessException("工作区域不存在");
        }
        // The key is set only if absent and expires after 10 seconds, so a second concurrent call
        // for the same monitor gets the busy error. The key also clears itself if the finally
        // block never runs.
        RedisKey monitorAreaSetLock = ForkliftRedisKeyEnum.FORKLIFT_SET_AREA_LOCK.of(req.getMonitorId());
        boolean isLock = RedisHelper.setStringNxAndExpire(monitorAreaSetLock, req.getMonitorId(), 10);
        if (!isLock) {
            throw new BusinessException("系统繁忙,请稍后重试");
        }
        try {
            ForkliftWorkAreaDO beforeWorkArea = forkliftWorkAreaDao.getWorkAreaByMonitorId(req.getMonitorId());
            // Re-sending the same area is allowed, which lets the platform-alarm setting be
            // changed, but binding a second, different area is refused.
            if (Objects.nonNull(beforeWorkArea) && !beforeWorkArea.getAreaId().equals(req.getAreaId())) {
                throw new BusinessException("目前仅支持设置一个工作区域");
            }
            String fenceConfigId = fenceConfigDao.getConfigIdByMonitorIdAndFenceId(req.getMonitorId(), req.getAreaId());
            // Writes only for a new binding or a changed platformAlarm. Re-sending the same area
            // with the same alarm setting writes nothing, pushes nothing, logs nothing and
            // publishes no event.
            if (Objects.isNull(beforeWorkArea) || !beforeWorkArea.getPlatformAlarm().equals(req.getPlatformAlarm())) {
                FenceConfigForm fenceConfigDO = builderFenceConfigDO(req.getMonitorId(), req.getAreaId());
                // Setting the existing config ID makes addOrUpdateFenceConfig update that row
                // instead of inserting a second config for the same monitor and fence.
                if (StringUtils.isNotBlank(fenceConfigId)) {
                    fenceConfigDO.setId(fenceConfigId); // 修改
                }
                // 平台报警(1)时报警来源为2, 否则为0
                fenceConfigDO.setAlarmSource(Objects.equals(1, req.getPlatformAlarm()) ?
                        2 : 0);
                boolean addConfigResult = fenceConfigDao.addOrUpdateFenceConfig(fenceConfigDO);
                if (!addConfigResult) {
                    throw new BusinessException("工作区域不存在");
                }
                boolean result = forkliftWorkAreaDao.addWorkArea(builderWorkDetail(req));
                if (!result) {
                    throw new BusinessException("工作区域不存在");
                }
                // Notice, log and event follow only after both writes succeed, so a failed write
                // leaves no notice or event.
                pushFenceChangeMsg();
                // 操作日志记录
                addWorkAreaLog(req.getMonitorId(), workAreaName);
                publisher.publishEvent(new ForkliftAddWorkAreaEvent(this, req.getMonitorId(), req.getAreaId()));
            }
        } finally {
            // The lock key is deleted on success and on every exception, including the rejections
            // thrown inside the try block.
            RedisHelper.delete(monitorAreaSetLock);
        }
    }

    @EventListener
    public void fenceDeleteEvent(FenceDeleteEvent event) {
        if (Objects.isNull(event) || CollectionUtils.isEmpty(event.getFenceInfoId())) {
            return;
        }
        forkliftWorkAreaDao.deleteWorkAreaByAreaId(event.getFenceInfoId());
    }
}
