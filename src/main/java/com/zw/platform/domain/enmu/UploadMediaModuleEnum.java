package com.zw.platform.domain.enmu;

import java.util.Arrays;

/**
 * The modules that upload media files, each with the sub-folder its files are kept in.
 */
public enum UploadMediaModuleEnum {

    /**
     * 叉车司机照片
     */
    FORKLIFT_DRIVER("forkliftDriver", "forklift/driver"),

    /**
     * 从业人员照片
     */
    PROFESSIONAL("professional", "professional");

    private final String module;

    private final String path;

    UploadMediaModuleEnum(String module, String path) {
        this.module = module;
        this.path = path;
    }

    /**
     * The sub-folder may span levels, as for forklift drivers.
     */
    public String getPath() {
        return path;
    }

    /**
     * The module of the given name; null when no module has it.
     */
    public static UploadMediaModuleEnum getModuleEnumByModule(String module) {
        // A null or unknown module yields null.
        return Arrays.stream(values()).filter(value -> value.module.equals(module)).findFirst().orElse(null);
    }
}
