/*
 * Maps the three billing device kinds to integer codes 0 to 2 and to display names, and looks a
 * constant up again from a code, a numeric string or a name. Each lookup scans values() in
 * declaration order and returns null when nothing matches, so callers must check for null rather
 * than expect an exception.
 */
package com.zw.billing.constant;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;

public enum BillingDeviceTypeEnum {

    /**
     * 普通定位终端
     */
    LOCATION_TERMINAL(0, "普通定位终端"),

    /**
     * 智能视频终端
     */
    SMART_VIDEO_TERMINAL(1, "智能视频终端"),

    /**
     * 传感器终端
     */
    SENSOR_TERMINAL(2, "传感器终端");

    private final Integer deviceType;

    private final String name;

    BillingDeviceTypeEnum(Integer deviceType, String name) {
        this.deviceType = deviceType;
        this.name = name;
    }

    /**
     * The constant's own Integer is the receiver of equals, so a null argument or an unknown code
     * such as 5 returns null instead of throwing.
     */
    public static BillingDeviceTypeEnum getType(Integer deviceType){
        for (BillingDeviceTypeEnum value : BillingDeviceTypeEnum.values()) {
            if (value.getDeviceType().equals(deviceType)){
                return value;
            }
        }
        return null;
    }

    /**
     * Blank text returns null before parsing, and text parseInt rejects, such as "abc" or " 1",
     * also returns null; "2" parses to 2 and returns SENSOR_TERMINAL.
     */
    public static BillingDeviceTypeEnum getTypeByStr(String deviceTypeStr){
        if (StringUtils.isBlank(deviceTypeStr)){
            return null;
        }

        Integer deviceType;
        try {
            deviceType = Integer.parseInt(deviceTypeStr);
        } catch (NumberFormatException e){
            return null;
        }

        for (BillingDeviceTypeEnum value : BillingDeviceTypeEnum.values()) {
            if (value.getDeviceType().equals(deviceType)){
                return value;
            }
        }
        return null;
    }

    /**
     * The match is exact and case-sensitive on the display name, and because getName() is the
     * receiver of equals, a null name returns null.
     */
    public static BillingDeviceTypeEnum getTypeByName(String name){
        for (BillingDeviceTypeEnum value : BillingDeviceTypeEnum.values()) {
            if (value.getName().equals(name)){
                return value;
            }
        }
        return null;
    }

    /**
     * Turns a display name into its code, e.g. the smart video name gives 1; an unknown or null
     * name gives null.
     */
    public static Integer getTypeValueByName(String name){
        BillingDeviceTypeEnum typeByName = getTypeByName(name);
        if (Objects.isNull(typeByName)){
            return null;
        }
        return typeByName.getDeviceType();
    }

    /**
     * Builds a new mutable list on each call holding code 2 then code 1, so location terminals
     * (code 0) are never in it.
     */
    public static List<Integer> getSensorListType(){
        List<Integer> sensorDeviceType = new ArrayList<>();
        sensorDeviceType.add(SENSOR_TERMINAL.getDeviceType());
        sensorDeviceType.add(SMART_VIDEO_TERMINAL.getDeviceType());
        return sensorDeviceType;
    }

    public Integer getDeviceType() {
        return deviceType;
    }

    public String getName() {
        return name;
    }
}
