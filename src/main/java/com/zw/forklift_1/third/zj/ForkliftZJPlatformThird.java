/*
 * Listens for forklift setting events and pushes one device record to an external forklift
 * platform over HTTP, but only when the integration is configured. init turns sending on only if
 * both url and accessCode are set. Until then the event handler returns at once.
 * sendZJForkliftStatic reads the monitor's cached fields from Redis and keeps only monitors whose
 * vehicleTypeName matches the configured type. It then builds a ForkliftDeviceExSyncDTO from the
 * event payload plus those fields. The record is sent only when none of its declared fields is
 * null: it is wrapped in a signed envelope by builderDeviceExSyncParam, and the reply is only
 * logged.
 */
package com.zw.forklift_1.third.zj;

import com.alibaba.fastjson.JSONObject;
import com.zw.common.UrlConvert;
import com.zw.common.utils.HttpClientUtil;
import com.zw.forklift_1.dto.zj.ForkliftZJInfoDTO;
import com.zw.forklift_1.event.ForkliftZJSettingEvent;
import com.zw.forklift_1.third.zj.dto.ForkliftDeviceExSyncDTO;
import com.zw.forklift_1.third.zj.dto.ForkliftZJSyncDTO;
import com.zw.forklift_1.third.zj.util.ForkliftThirdZJUrlEnum;
import com.zw.platform.basic.constant.RedisKeyEnum;
import com.zw.platform.basic.core.RedisHelper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import javax.annotation.PostConstruct;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.event.EventListener;
import org.springframework.stereotype.Component;

@Component
public class ForkliftZJPlatformThird {
    private final Logger logger = LoggerFactory.getLogger(ForkliftZJPlatformThird.class);


    @Value("${forklift.third.ZJ.url}")
    private String url;


    @Value("${forklift.third.ZJ.accessCode}")
    private String accessCode;


    /**
     * A monitor is synced only if its vehicleTypeName equals this value. When the property is
     * absent, the default is the same text as DEFAULT_FORKLIFT_TYPE.
     */
    @Value("${forklift.third.ZJ.vehicleType:叉车ZJ}")
    private String vehicleType;


    private static final String DEFAULT_FORKLIFT_TYPE = "叉车ZJ";



    /**
     * Set only in init. It stays false when url or accessCode is blank, which makes
     * sendZJForkliftStatic return without doing anything.
     */
    private boolean enable;


    @PostConstruct
    public void init() {
        if (StringUtils.isNotBlank(url) && StringUtils.isNotBlank(accessCode)) {
            // assembleUrl receives the configured base url before sending is switched on.
            ForkliftThirdZJUrlEnum.assembleUrl(url);
            enable = true;
        }
    }

    private String getVehicleType() {
        // Covers a property that is present but empty, which the @Value default does not replace.
        return StringUtils.isBlank(vehicleType) ? DEFAULT_FORKLIFT_TYPE : vehicleType;
    }

    /**
     * @Description 叉车设置变更时同步设备信息到镇江智慧叉车平台
     */

    @EventListener
    public void sendZJForkliftStatic(ForkliftZJSettingEvent zjSettingEvent) {

        if (!enable) {
            return;
        }

        if (Objects.isNull(zjSettingEvent.getForkliftZJInfoDTO())) {
            return;
        }
        String monitorId = zjSettingEvent.getForkliftZJInfoDTO().getMonitorId();
        // One Redis hash read fetches all five monitor fields. A null name, simCardNumber or
        // orgName later blocks the send in checkRequiredField.
        Map<String, String> monitorInfo = RedisHelper.getHashMap(RedisKeyEnum.MONITOR_INFO.of(monitorId), "vehicleTypeName", "simCardNumber", "name", "forkliftType", "orgName");
        String vehicleTypeName = monitorInfo.get("vehicleTypeName");
        String simCardNumber = monitorInfo.get("simCardNumber");
        String name = monitorInfo.get("name");
        // The comparison is made on the configured type, so a null vehicleTypeName just skips the
        // monitor instead of throwing.
        if (!getVehicleType().equals(vehicleTypeName)) {
            return;
        }
        // 转Dto
        ForkliftDeviceExSyncDTO deviceExSyncDTO = builderSyncDTO(zjSettingEvent.getForkliftZJInfoDTO());
        // 设备的车牌号(车辆编号)

        deviceExSyncDTO.setCarNO(name);
        // sim卡  从监控对象对象那取
        deviceExSyncDTO.setBoxCode(simCardNumber);
        // A blank forkliftType becomes an empty string rather than null, so it never trips the
        // required-field check.
        deviceExSyncDTO.setCarVehicleModel(convertCarVehicleModel(monitorInfo.get("forkliftType")));
        // Every sync from this handler carries status "1", set after copying so it overrides the
        // payload.
        deviceExSyncDTO.setTransforStatus("1");
        deviceExSyncDTO.setOwner(monitorInfo.get("orgName"));

        if (checkRequiredField(deviceExSyncDTO)) {
            // The record goes as a single-element list because the envelope's processData is a
            // list.
            sendMsgToZJForklift(ForkliftThirdZJUrlEnum.FORKLIFT_DEVICE_SYNC, Collections.singletonList(deviceExSyncDTO));
        }

    }

    /**
     * @return boolean
     * @description  判断必填字段
     */
    private boolean checkRequiredField(ForkliftDeviceExSyncDTO deviceExSyncDTO) {
        try {
            List<String> emptyValues = new ArrayList<>();
            // Only fields declared directly on ForkliftDeviceExSyncDTO are read; inherited ones
            // are not. Any null field blocks the send, and the names of all null fields are logged
            // together. Empty strings pass.
            Field[] fields = deviceExSyncDTO.getClass().getDeclaredFields();
            for (Field field : fields) {
                field.setAccessible(true);
                if (Objects.isNull(field.get(deviceExSyncDTO))) {
                    emptyValues.add(field.getName());
                }
            }
            if (CollectionUtils.isEmpty(emptyValues)) {
                return true;
            }
            logger.info("必填字段未填{}, 不进行镇江智慧叉车平台技改数据接口调用", emptyValues);

        } catch (IllegalAccessException e) {
            // A reflection failure counts as not valid and is not logged.
            return false;
        }
        return false;
    }

    /**
     * Shortens four known forklift type labels and passes any other non-blank label through
     * unchanged. For example, "平衡重式" becomes "平衡重" and "三向堆垛式" becomes "三向堆垛".
     */
    private String convertCarVehicleModel(String forkliftType) {
        if (StringUtils.isBlank(forkliftType)) {
            return "";
        }
        switch (forkliftType) {
            case "平衡重式":
                return "平衡重";
            case "插腿式叉车":
                return "插腿式";
            case "托盘堆垛式":
                return "托盘堆垛";
            case "三向堆垛式":
                return "三向堆垛";
            default:
                return forkliftType;
        }
    }

    /**
     * @Description 转换对象
     */
    private ForkliftDeviceExSyncDTO builderSyncDTO(ForkliftZJInfoDTO staticInfoDTO) {
        ForkliftDeviceExSyncDTO forkliftDeviceExSyncDTO = new ForkliftDeviceExSyncDTO();
        // Spring copies each property whose name matches and whose type is assignable; every other
        // target field stays null.
        BeanUtils.copyProperties(staticInfoDTO, forkliftDeviceExSyncDTO);

        // Blank or null flags get defaults so they cannot fail the required-field check. The
        // intervene and reverse fields get "0"; the light and buzzer fields get "-1".
        if (StringUtils.isBlank(forkliftDeviceExSyncDTO.getCarBodyAcceleratorIntervene())) {
            forkliftDeviceExSyncDTO.setCarBodyAcceleratorIntervene("0");
        }
        if (StringUtils.isBlank(forkliftDeviceExSyncDTO.getCarBodyBrakeIntervene())) {
            forkliftDeviceExSyncDTO.setCarBodyBrakeIntervene("0");
        }

        if (StringUtils.isBlank(forkliftDeviceExSyncDTO.getCarBodyHeadlight())) {
            forkliftDeviceExSyncDTO.setCarBodyHeadlight("-1");
        }

        if (StringUtils.isBlank(forkliftDeviceExSyncDTO.getCarBodyRearlight())) {
            forkliftDeviceExSyncDTO.setCarBodyRearlight("-1");
        }

        if (StringUtils.isBlank(forkliftDeviceExSyncDTO.getCarBodyWarninglight())) {
            forkliftDeviceExSyncDTO.setCarBodyWarninglight("-1");
        }

        if (StringUtils.isBlank(forkliftDeviceExSyncDTO.getCarBodyBuzzer())) {
            forkliftDeviceExSyncDTO.setCarBodyBuzzer("-1");
        }
        if (StringUtils.isBlank(forkliftDeviceExSyncDTO.getLeftReverse())) {
            forkliftDeviceExSyncDTO.setLeftReverse("0");
        }
        if (StringUtils.isBlank(forkliftDeviceExSyncDTO.getRightReverse())) {
            forkliftDeviceExSyncDTO.setRightReverse("0");
        }
        if (StringUtils.isBlank(forkliftDeviceExSyncDTO.getReverseReverse())) {
            forkliftDeviceExSyncDTO.setReverseReverse("0");
        }
        return forkliftDeviceExSyncDTO;
    }

    /**
     * @Description 推送数据到镇江智慧叉车平台接口
     */
    private void sendMsgToZJForklift(UrlConvert urlConvert, List<? extends ForkliftZJSyncDTO> reqParams) {

        JSONObject requestParam = builderDeviceExSyncParam(reqParams);

        Map<String, String> headers = new HashMap<>();
        // The same accessCode goes into this header and into the body signature, so changing the
        // property changes both.
        headers.put("Access-Code", accessCode);

        JSONObject reqResult = HttpClientUtil.sendJsonType(urlConvert, requestParam.toJSONString(), headers);

        // A null result, or a body without "code", is logged as an error with the request and
        // dropped. Nothing is retried or returned.
        if (Objects.isNull(reqResult) || !reqResult.containsKey("code")) {
            logger.error("镇江智慧叉车平台接口{}调用异常,异常原因: 请求超时/对方未返回消息体。请求参数:{}", urlConvert.getUrl(), requestParam.toJSONString());
            return;
        }

        // Any reply that has a code is logged at info level, whatever the code's value.
        logger.info("镇江智慧叉车平台接口{}调用成功,请求结果见code,code=[{}]，message=[{}],参数:{}", urlConvert.getUrl(), reqResult.getInteger("code"), reqResult.getString("message"), requestParam.toJSONString());
    }

    /**
     * @param syncData 待同步数据
     * @return com.alibaba.fastjson.JSONObject 带流水号和签名的请求参数
     */
    private JSONObject builderDeviceExSyncParam(List<? extends ForkliftZJSyncDTO> syncData) {
        // LinkedHashMap keeps insertion order, so the JSON keys come out as processNumber,
        // requestSignature, processData.
        JSONObject requestParam = new JSONObject(new LinkedHashMap<>());
        // A random UUID with its four dashes removed gives a fresh 32-character hex serial for
        // each request.
        String processNumber = UUID.randomUUID().toString().replace("-", "");
        requestParam.put("processNumber", processNumber);

        // The signature is the lowercase hex MD5 of accessCode followed by processNumber. It is
        // always 32 characters and changes with every serial.
        String requestSignature = DigestUtils.md5Hex(accessCode + processNumber);
        requestParam.put("requestSignature", requestSignature);
        requestParam.put("processData", syncData);
        return requestParam;
    }

}
