/*
 * Maps forklift type names (electric, combustion, hybrid) to type codes C11 to C13, with C11 as
 * the fallback for unmatched names.
 */
package com.zw.forklift_1.constant;

import java.util.Arrays;

/**
 * 车辆类型值
 */
public enum ForkliftT809VehicleTypeEnum {

    /**
     * 电动叉车
     */
    C11("电动叉车","C11"),
    /**
     * 内燃机叉车
     */
    C12("内燃机叉车","C12"),
    /**
     * 混动叉车
     */
    C13("混动叉车","C13");

    private final String typeName;

    private final String typeCode;

    ForkliftT809VehicleTypeEnum(String typeName, String typeCode) {
        this.typeName = typeName;
        this.typeCode = typeCode;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getTypeCode() {
        return typeCode;
    }

    /**
     * Calls equals on the constant's name rather than on the argument, so a null typeName does not
     * throw. For example, "混动叉车" gives "C13", while null or an unknown name gives "C11".
     */
    public static String getTypeCodeByName(String typeName) {
        return Arrays.stream(values()).filter(typeEnum -> typeEnum.getTypeName().equals(typeName))
                .findFirst().orElse(C11).getTypeCode();
    }
}
