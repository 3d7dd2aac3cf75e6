/*
 * Serves the app's forklift alarm endpoints: a paged alarm list, the detail of one alarm, and that
 * alarm's media. Each path first limits the request to monitors visible to the current user's
 * organizations. It then calls the forklift alarm service and copies the returned DTOs into
 * app-facing objects. Exceptions inside the try blocks are logged and replaced by an empty result:
 * a default page, a blank detail or an empty list. The accepted alarm types come from a static set
 * that is filled once after the bean is constructed.
 */
package com.zw.app.service.forklift.impl;

import com.github.pagehelper.Page;
import com.zw.app.annotation.AppMethodVersion;
import com.zw.app.domain.common.AppPageResult;
import com.zw.app.domain.forklift.AppForkliftAlarmDetail;
import com.zw.app.domain.forklift.AppForkliftAlarmList;
import com.zw.app.domain.forklift.AppForkliftAlarmMedia;
import com.zw.app.entity.forklift.AppForkliftAlarmQuery;
import com.zw.app.service.forklift.AppForkliftAlarmService;
import com.zw.forklift_1.dto.alarm.ForkliftAlarmQuery;
import com.zw.forklift_1.dto.paas.ForkliftAlarmDTO;
import com.zw.forklift_1.dto.paas.ForkliftAlarmDetailDTO;
import com.zw.forklift_1.dto.paas.ForkliftAlarmMediaDTO;
import com.zw.forklift_1.service.ForkliftAlarmService;
import com.zw.platform.basic.constant.RedisKeyEnum;
import com.zw.platform.basic.core.RedisHelper;
import com.zw.platform.basic.service.MonitorIconService;
import com.zw.platform.basic.service.MonitorService;
import com.zw.platform.basic.service.UserService;
import com.zw.platform.util.common.AlarmTypeUtil;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.PostConstruct;

import org.apache.commons.collections4.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AppForkliftAlarmServiceImpl implements AppForkliftAlarmService {

    private static final Logger logger = LoggerFactory.getLogger(AppForkliftAlarmServiceImpl.class);

    /**
     * Static, so it is shared by every instance of this class; only the list query reads it, and
     * being a set it ignores repeated additions.
     */
    private static final Set<Integer> FORKLIFT_ALARM = new HashSet<>();

    /**
     * Compared in getForkliftAlarmDetail with the third underscore-separated segment of the alarm
     * id.
     */
    private static final Integer OUT_WORK_AREA_ALARM = 62005;

    /**
     * Runs after field injection and adds type 8 plus every position from
     * AlarmTypeUtil.FORKLIFT_ALARM_POS_LIST.
     */
    @PostConstruct
    private void initForkliftAlarmType() {
        FORKLIFT_ALARM.add(8);
        FORKLIFT_ALARM.addAll(AlarmTypeUtil.FORKLIFT_ALARM_POS_LIST);
    }

    @Autowired
    private ForkliftAlarmService alarmService;
    @Autowired
    private UserService userService;
    @Autowired
    private MonitorService monitorService;
    @Autowired
    private MonitorIconService monitorIconService;

    /**
     * Runs before the try block and filters the caller's alarm-type collection in place, so that
     * collection must not be null. For example, requested types {8, 99}, where 99 is not in
     * FORKLIFT_ALARM, become {8}; if nothing remains, a default page is returned.
     */
    @Override
    @AppMethodVersion(url = "/clbs/app/forklift/alarmSearch/list")
    public AppPageResult listForkliftAlarm(AppForkliftAlarmQuery alarmQuery) {
        //客户端传的报警类型 与叉车报警类型求交集
        alarmQuery.getAlarmType().retainAll(FORKLIFT_ALARM);
        if (CollectionUtils.isEmpty(alarmQuery.getAlarmType())) {
            return AppPageResult.defaultResult();
        }
        // Starts from every vehicle visible to the user. If the client sent monitor ids, only
        // their intersection with that set is kept, and a user who sees no vehicles gets an empty
        // set.
        Set<String> queryMonitorId = userService.getCurrentUserOrgVehicleIds();
        if (CollectionUtils.isNotEmpty(alarmQuery.getMonitorIds())) {
            //客户端传的监控对象 与当前用户可见的监控对象求交集
            Set<String> requestMonitorIds = new HashSet<>(alarmQuery.getMonitorIds());
            if (CollectionUtils.isEmpty(queryMonitorId)) {
                requestMonitorIds.clear();
            } else {
                requestMonitorIds.retainAll(queryMonitorId);
            }
            queryMonitorId = requestMonitorIds;
        }
        // The return value is not used; the emptiness check below tests the set as it stands after
        // this call.
        monitorService.filterByContainsVehicleTypeName("叉车", queryMonitorId);
        if (CollectionUtils.isEmpty(queryMonitorId)) {
            return AppPageResult.defaultResult();
        }
        ForkliftAlarmQuery paramEntity = new ForkliftAlarmQuery();
        // A null page or page size becomes 0 before widening to long.
        paramEntity.setPage((long) Optional.ofNullable(alarmQuery.getPage()).orElse(0));
        paramEntity.setLimit((long) Optional.ofNullable(alarmQuery.getPageSize()).orElse(0));
        paramEntity.setMonitorIds(queryMonitorId);
        paramEntity.setAlarmTypes(alarmQuery.getAlarmType());
        paramEntity.setStartDate(alarmQuery.getStartDate());
        paramEntity.setEndDate(alarmQuery.getEndDate());
        paramEntity.setHandleStatus(alarmQuery.getHandleStatus());
        try {
            Page<ForkliftAlarmDTO> forkliftAlarmDTOS = alarmService.listAlarmInfo(paramEntity);
            // The page rows are replaced with converted app entries, in the same order.
            AppPageResult pageResult = new AppPageResult(forkliftAlarmDTOS);
            pageResult.setResultList(convertAlarmDTO(forkliftAlarmDTOS.getResult()));
            return pageResult;
        } catch (Exception e) {
            logger.error("app查询叉车报警列表失败", e);
            return AppPageResult.defaultResult();
        }
    }

    /**
     * One output per DTO, in order; the monitor name is stored as the plate number.
     */
    private List<AppForkliftAlarmList> convertAlarmDTO(List<ForkliftAlarmDTO> forkliftAlarmList) {
        return forkliftAlarmList.stream().map(alarmDTO -> {
            AppForkliftAlarmList result = new AppForkliftAlarmList();
            result.setPlateNumber(alarmDTO.getMonitorName());
            result.setOrgName(alarmDTO.getOrgName());
            result.setDriverName(alarmDTO.getDriverName());
            result.setPhone(alarmDTO.getPhone());
            result.setAlarmTime(alarmDTO.getAlarmTime());
            result.setAlarmEndTime(alarmDTO.getAlarmEndTime());
            result.setPrimaryKey(alarmDTO.getPrimaryKey());
            result.setForkliftAlarmId(alarmDTO.getForkliftAlarmId());
            return result;
        }).collect(Collectors.toList());
    }

    @Override
    @AppMethodVersion(url = "/clbs/app/forklift/alarmSearch/detail")
    public AppForkliftAlarmDetail getForkliftAlarmDetail(String forkliftAlarmId) {
        try {
            ForkliftAlarmDetailDTO alarmDetail = alarmService.getAlarmDetail(forkliftAlarmId);
            if (Objects.isNull(alarmDetail)) {
                return new AppForkliftAlarmDetail();
            }
            Set<String> userMonitorIds = userService.getCurrentUserOrgVehicleIds();
            if (CollectionUtils.isEmpty(userMonitorIds) || !userMonitorIds.contains(alarmDetail.getMonitorId())) {
                return new AppForkliftAlarmDetail();
            }
            AppForkliftAlarmDetail result = builderAppAlarmDetail(alarmDetail);
            // The SIM number is read from the monitor's Redis info hash under the field
            // simCardNumber.
            result.setSimCardNumber(RedisHelper.hget(RedisKeyEnum.MONITOR_INFO.of(alarmDetail.getMonitorId()), "simCardNumber"));

            // The id must have at least three underscore-separated parts: the monitor id first and
            // a numeric alarm type third. For "m1_x_62005", the monitor is "m1" and the type is
            // 62005, so the icon is loaded. Fewer parts or a non-numeric type throws, which the
            // catch turns into an empty detail.
            String[] alarmInfo = forkliftAlarmId.split("_");
            // The icon uses the monitor id taken from the alarm id, not the monitor id in the DTO.
            String monitorId = alarmInfo[0];
            int alarmType = Integer.parseInt(alarmInfo[2]);
            //越区  需要监控图标
            if (alarmType == OUT_WORK_AREA_ALARM) {
                String monitorIcon = monitorIconService.getMonitorIcon(monitorId);
                result.setMonitorIcon(monitorIcon);
            }

            return result;
        } catch (Exception e) {
            logger.error("app查询叉车报警详情失败", e);
            return new AppForkliftAlarmDetail();
        }
    }

    /**
     * A field-by-field copy; the DTO's startWorkTime goes into workStartTime.
     */
    private AppForkliftAlarmDetail builderAppAlarmDetail(ForkliftAlarmDetailDTO alarmDetail) {
        AppForkliftAlarmDetail resultEntity = new AppForkliftAlarmDetail();
        resultEntity.setPlateNumber(alarmDetail.getPlateNumber());
        resultEntity.setMonitorOrgName(alarmDetail.getMonitorOrgName());
        resultEntity.setPowerType(alarmDetail.getPowerType());
        resultEntity.setDriverName(alarmDetail.getDriverName());
        resultEntity.setPhone(alarmDetail.getPhone());
        resultEntity.setCredentialNum(alarmDetail.getCredentialNum());
        resultEntity.setCredentialExpireDate(alarmDetail.getCredentialExpireDate());
        resultEntity.setWorkStatus(alarmDetail.getWorkStatus());
        resultEntity.setAlarmTime(alarmDetail.getAlarmTime());
        resultEntity.setAlarmTypeName(alarmDetail.getAlarmTypeName());
        resultEntity.setWorkStartTime(alarmDetail.getStartWorkTime());
        resultEntity.setWorkTime(alarmDetail.getWorkTime());
        resultEntity.setSpeed(alarmDetail.getSpeed());
        resultEntity.setSpeedLimit(alarmDetail.getSpeedLimit());
        resultEntity.setAlarmMedias(alarmDetail.getAlarmMedias());
        resultEntity.setOutAreaLocation(alarmDetail.getOutAreaLocation());
        resultEntity.setAreaInfo(alarmDetail.getAreaInfo());
        resultEntity.setAlarmEndTime(alarmDetail.getAlarmEndTime());
        return resultEntity;
    }

    @Override
    @AppMethodVersion(url = "/clbs/app/forklift/alarmSearch/media")
    public List<AppForkliftAlarmMedia> getForkliftAlarmMedia(String alarmId) {
        try {
            Set<String> userMonitorIds = userService.getCurrentUserOrgVehicleIds();
            if (CollectionUtils.isEmpty(userMonitorIds) || !userMonitorIds.contains(alarmId.split("_")[0])) {
                return Collections.emptyList();
            }
            List<ForkliftAlarmMediaDTO> alarmMedia = alarmService.getAlarmMedia(alarmId);
            // A null media list from the service is returned as an empty list.
            if (Objects.isNull(alarmMedia)) {
                return Collections.emptyList();
            }
            // Each media DTO is converted with AppForkliftAlarmMedia.from, keeping the order.
            return alarmMedia.stream().map(AppForkliftAlarmMedia::from).collect(Collectors.toList());
        } catch (Exception e) {
            logger.error("app查询叉车报警多媒体失败", e);
            return Collections.emptyList();
        }
    }
}
