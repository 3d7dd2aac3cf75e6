/*
 * Input form for setting a user's billable durations on the three terminal types, checked with
 * Bean Validation annotations. The id must not be null, and each duration, when present, must lie
 * between 0 and 99999999. Under Bean Validation, @Min and @Max accept null, so a duration can be
 * omitted. builderDeviceTypeParam then turns the durations that were given into a map keyed by
 * BillingDeviceTypeEnum, the same shape UserBillingDurationUpdateDTO uses.
 */
package com.zw.billing.dto;

import com.zw.billing.constant.BillingDeviceTypeEnum;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import javax.validation.constraints.Max;
import javax.validation.constraints.Min;
import javax.validation.constraints.NotNull;

/**
 * Description  用户计费时长表单
 */
public class UserBillingDurationForm {

    /** 用户id **/
    @NotNull(message = "用户id不能为空")
    private String id;
    /** 定位终端计费时长 **/
    @Max(value = 99999999L, message = "定位终端计费时长错误")
    @Min(value = 0, message = "定位终端计费时长错误")
    private Integer locationTerminalDuration;
    /** 智能视频终端计费时长 **/
    @Max(value = 99999999L, message = "智能视频终端计费时长错误")
    @Min(value = 0, message = "智能视频终端计费时长错误")
    private Integer smartVideoTerminalDuration;
    /** 传感器终端计费时长 **/
    @Max(value = 99999999L, message = "传感器终端计费时长错误")
    @Min(value = 0, message = "传感器终端计费时长错误")
    private Integer sensorTerminalDuration;

    /**
     * 终端类型map
     */
    public Map<BillingDeviceTypeEnum, Integer> builderDeviceTypeParam(){
        // Only non-null durations become entries, so an omitted type is absent from the map rather
        // than mapped to 0. For example, location 100, video null and sensor 0 give
        // {LOCATION_TERMINAL=100, SENSOR_TERMINAL=0}, and an empty form gives an empty map.
        // Because this is a HashMap, its iteration order is unspecified.
        Map<BillingDeviceTypeEnum, Integer> param = new HashMap<>();
        if(Objects.nonNull(locationTerminalDuration)){
            param.put(BillingDeviceTypeEnum.LOCATION_TERMINAL, locationTerminalDuration);
        }
        if(Objects.nonNull(smartVideoTerminalDuration)){
            param.put(BillingDeviceTypeEnum.SMART_VIDEO_TERMINAL, smartVideoTerminalDuration);
        }
        if(Objects.nonNull(sensorTerminalDuration)){
            param.put(BillingDeviceTypeEnum.SENSOR_TERMINAL, sensorTerminalDuration);
        }
        return param;
    }

    public String getId() {
        return id;
    }

    public Integer getLocationTerminalDuration() {
        return locationTerminalDuration;
    }

    public Integer getSmartVideoTerminalDuration() {
        return smartVideoTerminalDuration;
    }

    public Integer getSensorTerminalDuration() {
        return sensorTerminalDuration;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLocationTerminalDuration(Integer locationTerminalDuration) {
        this.locationTerminalDuration = locationTerminalDuration;
    }

    public void setSmartVideoTerminalDuration(Integer smartVideoTerminalDuration) {
        this.smartVideoTerminalDuration = smartVideoTerminalDuration;
    }

    public void setSensorTerminalDuration(Integer sensorTerminalDuration) {
        this.sensorTerminalDuration = sensorTerminalDuration;
    }
}
