package com.zw.platform.basic.constant;

import java.util.ArrayList;
import java.util.List;

/**
 * Monitor types: the code kept with a binding, the English name of tree nodes and the name shown in sheets.
 */
public enum MonitorTypeEnum {
    /**
     * Codes "0" to "2" are kept as strings; enName matches MonitorTreeReq.monitorType, and
     * typeName matches the import sheet's text.
     */
    VEHICLE("0", "vehicle", "车"),
    PEOPLE("1", "people", "人"),
    THING("2", "thing", "物");

    private final String type;
    private final String enName;
    private final String typeName;

    MonitorTypeEnum(String type, String enName, String typeName) {
        this.type = type;
        this.enName = enName;
        this.typeName = typeName;
    }

    /** The type with the given code; null when none. */
    public static MonitorTypeEnum getByType(String type) {
        for (MonitorTypeEnum value : values()) {
            // A null type finds nothing rather than throwing.
            if (value.type.equals(type)) {
                return value;
            }
        }
        return null;
    }

    /** The code of the type with the given sheet name; null when none. */
    public static String getTypeByName(String typeName) {
        for (MonitorTypeEnum value : values()) {
            if (value.typeName.equals(typeName)) {
                return value.type;
            }
        }
        return null;
    }

    /**
     * Sheet names in declaration order, VEHICLE first, in a new list on each call.
     */
    public static List<String> getAllTypeName() {
        List<String> names = new ArrayList<>();
        for (MonitorTypeEnum value : values()) {
            names.add(value.typeName);
        }
        return names;
    }

    public String getType() {
        return type;
    }

    public String getEnName() {
        return enName;
    }

    public String getTypeName() {
        return typeName;
    }
}
