/*
 * Listens for Spring events about vehicle bindings, forklift drivers, media records, polygon
 * fences, work-area bindings and alarm file uploads, and forwards the ones that qualify to the
 * Shandong provincial supervision platform. Every listener first needs tokenHolder to be enabled
 * with a non-blank access token. It then filters by the "叉车SD" vehicle type, the "山东" driver
 * remark or the "工作区域" fence type, looks up the owning organization and normalizes its code to 18
 * characters. It builds one DTO and passes it as a single-element list to sendDataToThirdPlatform,
 * which posts JSON with referer and access-token headers and logs the response. The alarm-file
 * listener instead appends an entry to a Redis list and makes no HTTP call.
 */
package com.zw.forklift_1.third.shangDong;

import com.alibaba.fastjson.JSONObject;
import com.google.common.collect.ImmutableMap;
import com.zw.common.utils.HttpClientUtil;
import com.zw.common.utils.MonitorUtils;
import com.zw.forklift_1.constant.ForkliftRedisKeyEnum;
import com.zw.forklift_1.domain.ForkliftDriverInfoDO;
import com.zw.forklift_1.dto.bind.ForkliftDriverRelatedDetailDTO;
import com.zw.forklift_1.event.ForkliftAddWorkAreaEvent;
import com.zw.forklift_1.event.ForkliftAlarmFileUploadEvent;
import com.zw.forklift_1.event.ForkliftDriverCreateEvent;
import com.zw.forklift_1.event.ForkliftDriverNewUpdateEvent;
import com.zw.forklift_1.service.ForkliftDriverRelatedService;
import com.zw.forklift_1.third.shangDong.config.ForkliftSDTokenHolder;
import com.zw.forklift_1.third.shangDong.dto.ForkliftSDElectronicFenceDTO;
import com.zw.forklift_1.third.shangDong.dto.ForkliftSDInfo;
import com.zw.forklift_1.third.shangDong.dto.ForkliftSDSyncDTO;
import com.zw.forklift_1.third.shangDong.dto.ForkliftSdBindFence;
import com.zw.forklift_1.third.shangDong.dto.ForkliftSdDriverSyncDTO;
import com.zw.forklift_1.third.shangDong.dto.ForkliftSdPatrolInspectionDTO;
import com.zw.forklift_1.third.shangDong.util.ForkliftThirdSDUrlEnum;
import com.zw.platform.basic.constant.RedisKeyEnum;
import com.zw.platform.basic.core.RedisHelper;
import com.zw.platform.basic.dto.BindDTO;
import com.zw.platform.basic.event.ConfigAddEvent;
import com.zw.platform.basic.event.ConfigUpdateEvent;
import com.zw.platform.basic.service.OrganizationService;
import com.zw.platform.domain.core.OrganizationLdap;
import com.zw.platform.domain.functionconfig.FenceInfo;
import com.zw.platform.domain.functionconfig.form.PolygonForm;
import com.zw.platform.domain.multimedia.form.MediaForm;
import com.zw.platform.dto.event.MediaAddEvent;
import com.zw.platform.dto.event.PolygonsFenceAddEvent;
import com.zw.platform.dto.event.PolygonsFenceUpdateEvent;
import com.zw.platform.repository.modules.ManageFenceDao;
import com.zw.platform.service.functionconfig.FenceService;
import com.zw.protocol.msg.t808.body.LocationInfo;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import javax.annotation.Resource;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.event.EventListener;
import org.springframework.stereotype.Component;

/**
 * 叉车接入山东省监管数据接口
 */
@Component
public class ForkliftSDPlatformThird {

    /**
     * Shared by the response logging in sendDataToThirdPlatform and the fence lookup failure in
     * addForkliftWorkArea.
     */
    private static final Logger logger = LoggerFactory.getLogger(ForkliftSDPlatformThird.class);

    /**
     * Supplies the enable flag, the access token, the referer header and the media path prefix
     * that turns stored relative file URLs into full photo and snapshot URLs.
     */
    @Autowired
    private ForkliftSDTokenHolder tokenHolder;

    @Autowired
    private OrganizationService organizationService;

    /**
     * The named proxy bean resolves the driver bound to a vehicle by credential number when a
     * patrol record is pushed.
     */
    @Resource(name = "forkliftDriverRelatedServiceImplProxy")
    private ForkliftDriverRelatedService forkliftRelatedService;

    @Autowired
    private FenceService fenceService;

    /**
     * Reads the polygon form behind a fence shape so addForkliftWorkArea can check the fence type
     * before pushing a binding.
     */
    @Autowired
    private ManageFenceDao manageFenceDao;

    /**
     * 默认车辆类型(叉车SD)
     */
    private static final String DEFAULT_VEHICLE_TYPE = "叉车SD";

    /**
     * 司机备注-省份
     */
    private static final String FORKLIFT_DRIVER_REMARK = "山东";

    /**
     * 围栏类型(默认只推送工作区域)
     */
    private static final String DEFAULT_FENCE_TYPE = "工作区域";

    // ************************************ 车辆信息接入 ************************************

    @EventListener
    public void configInfoAddSync(ConfigAddEvent configAddEvent) {
        // Add and update events both funnel into configInfoSync; the update handler passes the
        // current binding, so an update sends the same save request as an add.
        configInfoSync(configAddEvent.getBindDTO());
    }


    @EventListener
    public void configInfoUpdateSync(ConfigUpdateEvent updateEvent) {
        configInfoSync(updateEvent.getCurBindDTO());
    }

    /**
     * Steps run cheapest first: token, then organization, then Redis monitor info, and each
     * missing piece silently ends the sync without any log.
     */
    private void configInfoSync(BindDTO configInfo) {
        if (!tokenHolder.isEnable()) {
            return;
        }
        String token = tokenHolder.getAccessToken();
        if (StringUtils.isBlank(token)) {
            return;
        }
        
        // The organization code is required because it becomes the 18-character credit code;
        // without it nothing is sent.
        String orgId = configInfo.getOrgId();
        OrganizationLdap organizationInfo = organizationService.getOrganizationByUuid(orgId);
        if (Objects.isNull(organizationInfo)) {
            return;
        }

        String unifySociCredCode = organizationInfo.getOrganizationCode();
        if (StringUtils.isBlank(unifySociCredCode)) {
            return;
        }

        // 获取监控对象信息
        Map<String, String> monitorInfo =
            RedisHelper.getHashMap(RedisKeyEnum.MONITOR_INFO.of(configInfo.getId()), "vehicleTypeName", "alias", "deviceNumber");

        // 监控对象类型 & 备案信息 & 设备编号
        String vehicleTypeName = monitorInfo.get("vehicleTypeName");
        String alias = monitorInfo.get("alias");
        String deviceNumber = monitorInfo.get("deviceNumber");

        // Only monitors whose type name is exactly "叉车SD" and that have both an alias and a device
        // number are pushed; the alias goes out as regiCertNO and the device number as regiCode.
        if (StringUtils.isBlank(vehicleTypeName) || !DEFAULT_VEHICLE_TYPE.equals(vehicleTypeName) || StringUtils.isBlank(alias)
            || StringUtils.isBlank(deviceNumber)) {
            return;
        }

        ForkliftSDInfo forkliftSDInfo = new ForkliftSDInfo();
        forkliftSDInfo.setId(configInfo.getId());
        // The SIM card number is sent as iotId and the binding name as plateNumber.
        forkliftSDInfo.setIotId(configInfo.getSimCardNumber());
        forkliftSDInfo.setEntityName(organizationInfo.getName());
        forkliftSDInfo.setUnifySociCredCode(getUnifySociCredCode(unifySociCredCode));
        forkliftSDInfo.setRegiCertNO(alias);
        forkliftSDInfo.setRegiCode(deviceNumber);
        forkliftSDInfo.setPlateNumber(configInfo.getName());

        sendDataToThirdPlatform(ForkliftThirdSDUrlEnum.FORKLIFT_THIRD_SAVE_INFO, Collections.singletonList(forkliftSDInfo));
    }

    /**
     * 获取统一社会信用代码<br>
     * 需要长度为18位的统一社会信用代码，所以截取或填充（不足18位，就在前面填0补足18位）
     *
     * @param organizationCode (String) 组织机构代码
     * @return String 统一社会信用代码
     */
    private String getUnifySociCredCode(String organizationCode) {
        // Callers pass a non-blank code, since a null would fail on length(). Example: "12345" is
        // right-aligned by %18s into 13 spaces plus "12345", and replacing the spaces gives
        // "000000000000012345"; a 20-character code keeps only its first 18 characters.
        if (organizationCode.length() > 18) {
            return organizationCode.substring(0, 18);
        }
        return String.format("%18s", organizationCode).replace(' ', '0');
    }

    // ************ 司机信息接入 ************

    @EventListener
    public void forkliftDriverCreate(ForkliftDriverCreateEvent event) {
        // Create and update events share driverInfoSync, so both send the same save-person
        // request.
        driverInfoSync(event.getDriverInfo());
    }

    @EventListener
    public void forkliftDriverUpdate(ForkliftDriverNewUpdateEvent event) {
        driverInfoSync(event.getDriverInfo());
    }

    /**
     * Only drivers whose remark equals "山东" are pushed, and their organization must have a
     * non-blank code.
     */
    private void driverInfoSync(ForkliftDriverInfoDO driverInfo) {
        if (!tokenHolder.isEnable() || StringUtils.isBlank(tokenHolder.getAccessToken())) {
            return;
        }
        // 只接入山东的司机
        if (Objects.isNull(driverInfo) || StringUtils.isBlank(driverInfo.getRemark())
            || !Objects.equals(driverInfo.getRemark(), FORKLIFT_DRIVER_REMARK)) {
            return;
        }

        String orgId = driverInfo.getOrgId();
        OrganizationLdap orgInfo = organizationService.getOrganizationByUuid(orgId);
        if (Objects.isNull(orgInfo) || StringUtils.isBlank(orgInfo.getOrganizationCode())) {
            return;
        }

        ForkliftSdDriverSyncDTO driverSyncDTO = new ForkliftSdDriverSyncDTO();
        driverSyncDTO.setId(driverInfo.getId());
        // The credential number is sent both as regiCode and as certificateCode.
        driverSyncDTO.setRegiCode(driverInfo.getCredentialNum());
        driverSyncDTO.setCertificateCode(driverInfo.getCredentialNum());
        driverSyncDTO.setPersonName(driverInfo.getName());
        driverSyncDTO.setEntityName(orgInfo.getName());
        driverSyncDTO.setUnifySociCredCode(getUnifySociCredCode(orgInfo.getOrganizationCode()));
        // Photo fields are the media path prefix plus the stored relative URL; a blank URL leaves
        // the field unset instead of sending only the prefix.
        if (StringUtils.isNotBlank(driverInfo.getHeadPortraitUrl())) {
            driverSyncDTO.setPhoto(tokenHolder.getMediaPath() + driverInfo.getHeadPortraitUrl());
        }
        if (StringUtils.isNotBlank(driverInfo.getCredentialPhotoUrl())) {
            driverSyncDTO.setCertificate(tokenHolder.getMediaPath() + driverInfo.getCredentialPhotoUrl());
        }

        sendDataToThirdPlatform(ForkliftThirdSDUrlEnum.FORKLIFT_THIRD_SAVE_PERSON, Collections.singletonList(driverSyncDTO));
    }

    /**
     * 视频相关提醒事件入库保存时触发事件通知<br>
     * 需要转发到山东省监管平台
     * 
     * @param event 视频相关提醒保存事件
     */
    @EventListener
    public void forkliftVideoPatrol(MediaAddEvent event) {

        // Pushes a patrol-inspection record for a new media entry, but only for "叉车SD" vehicles
        // whose Redis info has a name and an organization name, and only when a checked-in driver
        // can be found.
        if (!tokenHolder.isEnable() || StringUtils.isBlank(tokenHolder.getAccessToken())) {
            return;
        }

        if (Objects.isNull(event.getMediaForm()) || !checkMonitorVehicleType(event.getMediaForm().getVehicleId())) {
            return;
        }

        MediaForm mediaForm = event.getMediaForm();

        String monitorId = event.getMediaForm().getVehicleId();
        // 获取监控对象信息
        Map<String, String> vehicleInfoMap = RedisHelper.getHashMap(RedisKeyEnum.MONITOR_INFO.of(monitorId));
        // The full monitor hash is read here, unlike the three-field read in configInfoSync; name
        // is sent as plateNumber and orgName as entityName.
        String monitorName = vehicleInfoMap.get("name");
        String orgName = vehicleInfoMap.get("orgName");
        if (StringUtils.isBlank(monitorName) || StringUtils.isBlank(orgName)) {
            return;
        }

        // The driver comes from the vehicle's last reported location rather than from the media
        // record, so a vehicle with no badge check-in yields no push.
        ForkliftDriverRelatedDetailDTO forkliftDriver = getPatrolInspectionDriver(monitorId);
        if (Objects.isNull(forkliftDriver)) {
            return;
        }

        ForkliftSdPatrolInspectionDTO patrolInspectionDTO = new ForkliftSdPatrolInspectionDTO();
        patrolInspectionDTO.setId(event.getMediaForm().getId());
        patrolInspectionDTO.setForkliftIdSource(monitorId);
        patrolInspectionDTO.setPersonIdSource(forkliftDriver.getDriverId());
        patrolInspectionDTO.setPlateNumber(monitorName);
        patrolInspectionDTO.setOperativeName(forkliftDriver.getName());
        // The operator photo uses the credential photo, not the head portrait; as in driverInfoSync,
        // a blank URL leaves the field unset.
        if (StringUtils.isNotBlank(forkliftDriver.getCredentialPhotoUrl())) {
            patrolInspectionDTO.setOperativePhoto(tokenHolder.getMediaPath() + forkliftDriver.getCredentialPhotoUrl());
        }
        patrolInspectionDTO.setEntityName(orgName);
        patrolInspectionDTO.setSupeDepaName(mediaForm.getSupeDepaName());
        // Unlike the operator photo, the snapshot URL is built without a blank check on
        // mediaUrlNew.
        patrolInspectionDTO.setSnap(tokenHolder.getMediaPath() + mediaForm.getMediaUrlNew());
        patrolInspectionDTO.setWarnTime(mediaForm.getWarningTime());
        patrolInspectionDTO.setLongitude(mediaForm.getLongitude());
        patrolInspectionDTO.setLatitude(mediaForm.getLatitude());
        // typeCode must be non-null, because both toString() and the switch in getTypeNameByCode
        // dereference it.
        patrolInspectionDTO.setTypeCode(mediaForm.getTypeCode().toString());
        patrolInspectionDTO.setTypeName(getTypeNameByCode(mediaForm.getTypeCode()));

        sendDataToThirdPlatform(ForkliftThirdSDUrlEnum.FORKLIFT_THIRD_SAVE_PATROL_INSPECTION,
            Collections.singletonList(patrolInspectionDTO));
    }

    /**
     * 获取操作巡检的司机信息
     * 
     * @param monitorId 车辆id
     * @return ForkliftDriverRelatedDetailDTO 司机信息
     */
    private ForkliftDriverRelatedDetailDTO getPatrolInspectionDriver(String monitorId) {
        // 获取扩展协议-司机打刻信息报文
        Map<String, LocationInfo> lastLocationMap = MonitorUtils.getLastLocationMap(Collections.singleton(monitorId));
        // Reads the cached last location for this one monitor; a missing location or one with no
        // attachment list means no driver.
        LocationInfo lastLocation = lastLocationMap.get(monitorId);
        if (Objects.isNull(lastLocation) || CollectionUtils.isEmpty(lastLocation.getGpsAttachInfoList())) {
            return null;
        }
        // 获取扩展协议中司机工牌号信息(附加信息ID 242)
        Optional<JSONObject> forkliftDriverInfoOpt = lastLocation.getGpsAttachInfoList().toJavaList(JSONObject.class).stream()
            .filter(gpsAttachInfo -> Objects.equals(gpsAttachInfo.getInteger("gpsAttachInfoID"), 242))
            .findFirst();
        // Only the first attachment with gpsAttachInfoID 242 is used; if none matches, there is no
        // driver.
        if (!forkliftDriverInfoOpt.isPresent()) {
            return null;
        }
        // The badge number sits in that attachment's "driverCheckIn" object; a blank number stops
        // the lookup, otherwise the driver bound to this vehicle with that credential number is
        // returned.
        JSONObject forkliftDriverInfo = forkliftDriverInfoOpt.get().getJSONObject("driverCheckIn");
        String number = forkliftDriverInfo.getString("number");
        if (StringUtils.isBlank(number)) {
            return null;
        }
        // 车辆绑定的该工牌号司机
        return forkliftRelatedService.getRelatedDriverByCredentialNum(monitorId, number);
    }

    /**
     * Reads only the vehicleTypeName field from the monitor's Redis hash; the video patrol and
     * work-area handlers use it as their vehicle filter.
     */
    public boolean checkMonitorVehicleType(String monitorId) {
        String vehicleTypeName = RedisHelper.hget(RedisKeyEnum.MONITOR_INFO.of(monitorId), "vehicleTypeName");
        return StringUtils.isNotBlank(vehicleTypeName) && DEFAULT_VEHICLE_TYPE.equals(vehicleTypeName);
    }

    /**
     * Maps 0, 1 and 2 to their comparison results; every other code falls to the default, so for
     * example 5 becomes "主动抓拍".
     */
    private String getTypeNameByCode(Integer typeCode) {
        String typeName;
        switch (typeCode) {
            case 0:
                typeName = "不是同一人";
                break;
            case 1:
                typeName = "同一人";
                break;
            case 2:
                typeName = "未识别到人";
                break;
            default:
                typeName = "主动抓拍";
                break;
        }
        return typeName;
    }

    @EventListener
    public void addPolygonsFence(PolygonsFenceAddEvent polygonsFenceAddEvent) {
        // The add event already carries the fence info id, so the handler can sync directly once
        // the form and the id are present.
        if (!tokenHolder.isEnable() || StringUtils.isBlank(tokenHolder.getAccessToken())) {
            return;
        }
        if (Objects.isNull(polygonsFenceAddEvent.getPolygonForm()) || StringUtils.isBlank(polygonsFenceAddEvent.getFenceInfoId())) {
            return;
        }
        polygonsFenceInfoSync(polygonsFenceAddEvent.getPolygonForm(), polygonsFenceAddEvent.getFenceInfoId());
    }

    /**
     * Only fences of type "工作区域" that have both coordinate lists are pushed; the organization
     * comes from the form's groupId, and the fence is always sent with type code "2" / "点集".
     */
    private void polygonsFenceInfoSync(PolygonForm polygonForm, String fenceInfoId) {
        String polygonType = polygonForm.getType();
        String longitudes = polygonForm.getLongitudes();
        String latitudes = polygonForm.getLatitudes();
        if (!Objects.equals(polygonType, DEFAULT_FENCE_TYPE) || StringUtils.isBlank(longitudes) || StringUtils.isBlank(latitudes)) {
            return;
        }
        String polyOrgId = polygonForm.getGroupId();
        OrganizationLdap polygonOrgInfo = organizationService.getOrganizationByUuid(polyOrgId);
        if (Objects.isNull(polygonOrgInfo) || StringUtils.isBlank(polygonOrgInfo.getOrganizationCode())) {
            return;
        }
        ForkliftSDElectronicFenceDTO electronicFenceDTO = new ForkliftSDElectronicFenceDTO();
        electronicFenceDTO.setId(fenceInfoId);
        electronicFenceDTO.setUnifySociCredCode(getUnifySociCredCode(polygonOrgInfo.getOrganizationCode()));
        electronicFenceDTO.setEntityName(polygonOrgInfo.getName());
        electronicFenceDTO.setTypeCode("2");
        electronicFenceDTO.setTypeName("点集");
        electronicFenceDTO.setPositions(getPolygonPositions(longitudes, latitudes));
        sendDataToThirdPlatform(ForkliftThirdSDUrlEnum.FORKLIFT_THIRD_SAVE_ELECTRONIC_FENCE,
            Collections.singletonList(electronicFenceDTO));
    }

    /**
     * Pairs coordinates by index and stops at the shorter list. Example: "120.1,120.2,120.3" with
     * "36.1,36.2" gives two points and drops 120.3. Values stay strings, and List.toString joins
     * the JSON objects as "[{...}, {...}]".
     */
    private String getPolygonPositions(String longitudes, String latitudes) {
        String[] longitudesArray = longitudes.split(",");
        String[] latitudesArray = latitudes.split(",");

        List<JSONObject> positions = IntStream.range(0, Math.min(longitudesArray.length, latitudesArray.length)).mapToObj(i -> {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("longitude", longitudesArray[i]);
            jsonObject.put("latitude", latitudesArray[i]);
            return jsonObject;
        }).collect(Collectors.toList());

        return positions.toString();
    }

    @EventListener
    public void updatePolygonsFence(PolygonsFenceUpdateEvent polygonsFenceUpdateEvent) {
        if (!tokenHolder.isEnable() || StringUtils.isBlank(tokenHolder.getAccessToken())) {
            return;
        }
        if (Objects.isNull(polygonsFenceUpdateEvent.getPolygonForm())) {
            return;
        }

        // The update event has no fence info id, so it is resolved from the polygon's shape id; if
        // no fence matches, nothing is sent.
        String shapeId = polygonsFenceUpdateEvent.getPolygonForm().getPolygonId();
        FenceInfo fenceInfo = fenceService.getFenceInfoByShape(shapeId);
        if (Objects.isNull(fenceInfo)) {
            return;
        }

        polygonsFenceInfoSync(polygonsFenceUpdateEvent.getPolygonForm(), fenceInfo.getId());
    }

    @EventListener
    public void addForkliftWorkArea(ForkliftAddWorkAreaEvent workAreaAddEvent) {
        if (!tokenHolder.isEnable() || StringUtils.isBlank(tokenHolder.getAccessToken())) {
            return;
        }

        // Binds a vehicle to a work area on the platform, but only for "叉车SD" vehicles and only
        // when the fence behind the area is of type "工作区域".
        String monitorId = workAreaAddEvent.getMonitorId();
        if (!checkMonitorVehicleType(monitorId)) {
            return;
        }

        String workAreaId = workAreaAddEvent.getWorkAreaId();
        FenceInfo fenceInfo;
        // A failed fence lookup is logged and the binding is not pushed.
        try {
            fenceInfo = fenceService.findFenceInfoById(workAreaId);
        } catch (Exception e) {
            logger.error("山东省叉车智慧监管工作区域查询失败, 工作区域id: {}", workAreaId, e);
            return;
        }

        // The fence's shape id leads to the polygon form whose type decides whether this binding
        // is pushed.
        String shapeId = fenceInfo.getShape();
        PolygonForm polygonForm = manageFenceDao.getPolygonForm(shapeId);
        if (Objects.isNull(polygonForm) || !(Objects.equals(polygonForm.getType(), DEFAULT_FENCE_TYPE))) {
            return;
        }

        ForkliftSdBindFence sdBindFence = new ForkliftSdBindFence();
        // The monitor id is sent as id and the local work-area id as thirdFenceId, the same id
        // used when the fence was pushed by polygonsFenceInfoSync.
        sdBindFence.setId(monitorId);
        sdBindFence.setThirdFenceId(workAreaId);

        sendDataToThirdPlatform(ForkliftThirdSDUrlEnum.FORKLIFT_THIRD_SAVE_WORK_AREA, Collections.singletonList(sdBindFence));
    }

    @EventListener
    public void forkliftAlarmFileUpload(ForkliftAlarmFileUploadEvent alarmFileUploadEvent) {
        if (!tokenHolder.isEnable() || StringUtils.isBlank(tokenHolder.getAccessToken())) {
            return;
        }
        // Nothing is posted here; a JSON string with forkliftAlarmId and filePath is appended to
        // the tail of the alarm media upload Redis list, and this handler does not read it back.
        JSONObject mediaInfo = new JSONObject();
        mediaInfo.put("forkliftAlarmId", alarmFileUploadEvent.getForkliftAlarmId());
        mediaInfo.put("filePath", alarmFileUploadEvent.getFilePath());

        RedisHelper.addToListTail(ForkliftRedisKeyEnum.FORKLIFT_ALARM_MEDIA_UPLOAD_LIST.of(), mediaInfo.toJSONString());
    }

    /**
     * 数据发送到第三方平台
     * 
     * @param urlEnum 接口地址
     * @param syncInfo 格式化后的数据
     */
    private void sendDataToThirdPlatform(ForkliftThirdSDUrlEnum urlEnum, List<? extends ForkliftSDSyncDTO> syncInfo) {
        // Guava's ImmutableMap.of throws on null values, so both the referer and the access token
        // must be non-null; listeners check only the token for blankness.
        Map<String, String> headers = ImmutableMap.of("referer", tokenHolder.getReferer(), "access-token", tokenHolder.getAccessToken());

        // The whole list is serialized as one JSON array, so every request body is an array, even
        // with one element.
        final String jsonParam = JSONObject.toJSONString(syncInfo);
        final JSONObject respEntity = HttpClientUtil.sendJsonType(urlEnum, jsonParam, headers);
        if (Objects.isNull(respEntity)) {
            logger.info("山东省叉车智慧监管数据接入失败,对方未返回消息体, 接口:{}", urlEnum.getUrl());
            return;
        }
        
        // Success means a status starting with "100", such as "100" or "1000"; a missing status
        // becomes empty and counts as failure, and the failure log appends the data field to the
        // message.
        final String code = Optional.ofNullable(respEntity.getString("status")).orElse(StringUtils.EMPTY);
        final String message = Optional.ofNullable(respEntity.getString("msg")).orElse(StringUtils.EMPTY);
        if (!StringUtils.isBlank(code) && code.startsWith("100")) {
            logger.info("山东省叉车智慧监管数据接入成功,接口:{}, 参数: {}, status=[{}]，message=[{}]", urlEnum.getUrl(), jsonParam, code, message);
        } else {
            final String data = Optional.ofNullable(respEntity.getString("data")).orElse(StringUtils.EMPTY);
            logger.info("山东省叉车智慧监管数据接入失败，接口: {}, 参数: {} status=[{}]，message=[{}]", urlEnum.getUrl(), jsonParam, code, message + data);
        }
    }
}
