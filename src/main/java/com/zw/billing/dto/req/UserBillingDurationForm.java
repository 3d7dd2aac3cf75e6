/*
 * Carries one user's requested duration changes for three terminal categories, each bounded 0 to
 * 99999999 by bean validation. builderDeviceTypeParam turns them into a map keyed by
 * BillingDeviceTypeEnum and keeps only positive values, so a caller looping over the map never
 * sees a zero or missing category.
 */
package com.zw.billing.dto.req;

import com.zw.billing.constant.BillingDeviceTypeEnum;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import javax.validation.constraints.Max;
import javax.validation.constraints.Min;
import javax.validation.constraints.NotNull;

/**
 * @description: 用户续期时长参数
 **/
public class UserBillingDurationForm {

    @NotNull(message = "用户id不能为空")
    private String id;

    /**
     * 定位终端时长变化
     */
    @Max(value = 99999999, message = "定位终端计费时长错误")
    @Min(value = 0, message = "定位终端计费时长错误")
    private Integer locationTerminalDuration;

    /**
     * 智能视频终端时长变化
     */
    @Max(value = 99999999, message = "智能视频终端计费时长错误")
    @Min(value = 0, message = "智能视频终端计费时长错误")
    private Integer smartVideoTerminalDuration;

    /**
     * 传感器终端时长变化
     */
    @Max(value = 99999999, message = "传感器终端计费时长错误")
    @Min(value = 0, message = "传感器终端计费时长错误")
    private Integer sensorTerminalDuration;

    /**
     * Builds a new HashMap on every call and returns an empty map, not null, when all three
     * durations are null or 0. Example: location 30, video 0, sensor null gives
     * {LOCATION_TERMINAL=30}.
     */
    public Map<BillingDeviceTypeEnum,Integer> builderDeviceTypeParam(){
        Map<BillingDeviceTypeEnum,Integer> param=new HashMap<>();
        // The null check has to come first, because unboxing a null Integer in the > comparison
        // would throw NullPointerException.
        if(Objects.nonNull(locationTerminalDuration) && locationTerminalDuration>0){
            param.put(BillingDeviceTypeEnum.LOCATION_TERMINAL,locationTerminalDuration);
        }
        if(Objects.nonNull(smartVideoTerminalDuration)&& smartVideoTerminalDuration>0){
            param.put(BillingDeviceTypeEnum.SMART_VIDEO_TERMINAL,smartVideoTerminalDuration);
        }
        if(Objects.nonNull(sensorTerminalDuration)&&sensorTerminalDuration>0){
            param.put(BillingDeviceTypeEnum.SENSOR_TERMINAL,sensorTerminalDuration);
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
