package com.zw.platform.basic.constant;

import java.util.ArrayList;
import java.util.List;

/**
 * Functional types of a device: the id kept with the device and its name.
 */
public enum DeviceFunctionalTypeEnum {
    /**
     * Ids are the strings "1" to "6"; lookups compare exact strings, so "01" finds nothing.
     */
    SIMPLE("1", "简易型车机"),
    RECORDER("2", "行车记录仪"),
    TALKBACK("3", "对讲设备"),
    MIC("4", "手咪设备"),
    LONG_STANDBY("5", "超长待机设备"),
    LOCATOR("6", "定位终端");

    private final String id;
    private final String name;

    DeviceFunctionalTypeEnum(String id, String name) {
        this.id = id;
        this.name = name;
    }

    /** The id of the type with the given name; null when none. */
    public static String getIdByName(String name) {
        for (DeviceFunctionalTypeEnum value : values()) {
            // The comparison starts from the constant, so a null name returns null instead of
            // throwing.
            if (value.name.equals(name)) {
                return value.id;
            }
        }
        return null;
    }

    /** The name of the type with the given id; null when none. */
    public static String getNameById(String id) {
        for (DeviceFunctionalTypeEnum value : values()) {
            // The same holds here for a null id.
            if (value.id.equals(id)) {
                return value.name;
            }
        }
        return null;
    }

    /**
     * Names in declaration order, SIMPLE first, in a new list on each call.
     */
    public static List<String> getAllFunctionName() {
        List<String> names = new ArrayList<>();
        for (DeviceFunctionalTypeEnum value : values()) {
            names.add(value.name);
        }
        return names;
    }
}
