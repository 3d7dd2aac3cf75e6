package com.zw.common;

import com.zw.platform.basic.constant.DeviceFunctionalTypeEnum;

/**
 * Lookups shared by the platform's forms and sheets.
 */
public final class PublicVariable {
    private PublicVariable() {
    }

    /** The id of the device functional type with the given name; null when none. */
    public static String getFunctionTypeId(String functionalTypeName) {
        // Delegates to DeviceFunctionalTypeEnum so that forms and sheets share one lookup.
        return DeviceFunctionalTypeEnum.getIdByName(functionalTypeName);
    }
}
