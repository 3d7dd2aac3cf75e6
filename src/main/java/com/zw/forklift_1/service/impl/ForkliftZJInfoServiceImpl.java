/*
 * Saves per-monitor ZJ static info and publishes ForkliftZJSettingEvent so a listener handles the
 * downlink. A monitor whose Redis bindType is blank or "0" is skipped. Reads return the stored
 * info with boxCode taken from the monitor's SIM card number. listReference names the current
 * user's monitors that have saved info, and a ConfigUnBindEvent with operation "unbind" clears
 * info for the unbound monitor IDs.
 */
package com.zw.forklift_1.service.impl;

import com.zw.common.SystemHelper;
import com.zw.common.exception.BusinessException;
import com.zw.forklift_1.dto.zj.ForkliftZJInfoDTO;
import com.zw.forklift_1.dto.zj.ForkliftZJReferenceDTO;
import com.zw.forklift_1.event.ForkliftZJSettingEvent;
import com.zw.forklift_1.repository.ForkliftZjStaticalInfoDao;
import com.zw.forklift_1.service.ForkliftZJInfoService;
import com.zw.platform.basic.constant.RedisKeyEnum;
import com.zw.platform.basic.core.RedisHelper;
import com.zw.platform.basic.dto.MonitorBaseDTO;
import com.zw.platform.basic.event.ConfigUnBindEvent;
import com.zw.platform.basic.service.UserService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationEventPublisher;
import org.springframework.context.event.EventListener;
import org.springframework.stereotype.Service;

@Service
public class ForkliftZJInfoServiceImpl implements ForkliftZJInfoService {

    @Autowired
    private ForkliftZjStaticalInfoDao zjStaticInfoDao;

    @Autowired
    private UserService userService;

    @Autowired
    private ApplicationEventPublisher publisher;

    @Override
    public void saveAndSendBasicStaticalInfo(ForkliftZJInfoDTO staticInfoDTO) {
        // Example: bindType "0" or missing returns silently, with no save, no exception and no
        // event.
        String isBind = RedisHelper.hget(RedisKeyEnum.MONITOR_INFO.of(staticInfoDTO.getMonitorId()),
                "bindType");
        // "0": 未绑定
        if (StringUtils.isBlank(isBind) || Objects.equals(isBind, "0")) {
            return;
        }
        // Both the create and update usernames are set to the current user on every save.
        setDefaultValue(staticInfoDTO);
        boolean result = zjStaticInfoDao.saveZJBasicStaticInfo(staticInfoDTO);
        if (!result) {
            throw new BusinessException("保存失败");
        }
        // 处理静态信息下发
        publisher.publishEvent(new ForkliftZJSettingEvent(this, staticInfoDTO));
    }

    private void setDefaultValue(ForkliftZJInfoDTO staticInfoDTO) {
        staticInfoDTO.setCreateDataUsername(SystemHelper.getCurrentUsername());
        staticInfoDTO.setUpdateDataUsername(SystemHelper.getCurrentUsername());
    }

    @Override
    public ForkliftZJInfoDTO getBasicStaticalInfo(String monitorId) {
        // A monitor with no stored info gets an empty DTO, so the caller always receives monitorId
        // and boxCode.
        ForkliftZJInfoDTO staticInfo = Optional.ofNullable(zjStaticInfoDao.getStaticInfoByMonitorId(monitorId))
                .orElse(new ForkliftZJInfoDTO());
        String simCardNumber = RedisHelper.hget(RedisKeyEnum.MONITOR_INFO.of(monitorId),
                "simCardNumber");
        staticInfo.setMonitorId(monitorId);
        staticInfo.setBoxCode(simCardNumber);
        return staticInfo;
    }

    /**
     * 获取可被引用的对象
     *
     * @return 已设置静态信息的监控对象
     */
    @Override
    public List<ForkliftZJReferenceDTO> listReference() {
        // Only monitors visible to the current user are considered, and an empty set returns early
        // without a database query.
        Set<String> currentUserMonitorIds = userService.getCurrentUserMonitorIds();
        if (CollectionUtils.isEmpty(currentUserMonitorIds)) {
            return Collections.emptyList();
        }
        List<String> settingMonitorId = zjStaticInfoDao.getSettingMonitorId(currentUserMonitorIds);
        // 没有已设置静态信息的对象
        if (CollectionUtils.isEmpty(settingMonitorId)) {
            return Collections.emptyList();
        }

        // 获取绑定车辆ID和车辆名称
        Map<String, String> monitorNameMap = RedisHelper.batchGetHashMap(RedisKeyEnum.MONITOR_INFO.ofs(settingMonitorId),
                "id", "name");

        List<ForkliftZJReferenceDTO> result = new ArrayList<>();
        monitorNameMap.forEach((id, name) -> {
            ForkliftZJReferenceDTO referenceDTO = new ForkliftZJReferenceDTO();
            referenceDTO.setMonitorId(id);
            referenceDTO.setMonitorName(name);
            result.add(referenceDTO);
        });
        return result;
    }

    @EventListener
    public void vehicleConfigUnbound(ConfigUnBindEvent event) {
        // Other operations on the event are ignored.
        if (!Objects.equals("unbind", event.getOperation())) {
            return;
        }
        // Blank IDs are dropped; if none remain, no delete is issued.
        Set<String> monitorIds = event.getUnbindList().stream().map(MonitorBaseDTO::getId)
                .filter(StringUtils::isNotBlank)
                .collect(Collectors.toSet());
        if (CollectionUtils.isEmpty(monitorIds)) {
            return;
        }
        zjStaticInfoDao.cleanZJInfo(monitorIds);
    }
}
