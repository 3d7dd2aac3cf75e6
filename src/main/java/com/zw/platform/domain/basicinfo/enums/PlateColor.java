package com.zw.platform.domain.basicinfo.enums;

import java.util.Arrays;

/**
 * Plate colors of vehicles: the code of JT/T 808 and the name.
 */
public enum PlateColor {
    BLUE(1, "蓝色"),
    YELLOW(2, "黄色"),
    BLACK(3, "黑色"),
    WHITE(4, "白色"),
    GREEN(5, "绿色"),
    OTHER(9, "其他"),
    YELLOW_GREEN(93, "黄绿色");

    private final int code;
    private final String name;

    PlateColor(int code, String name) {
        this.code = code;
        this.name = name;
    }

    /**
     * Names in declaration order.
     */
    public static String[] getPlateColorNames() {
        return Arrays.stream(values()).map(color -> color.name).toArray(String[]::new);
    }

    /** The code of the color with the given name; null when none. */
    public static Integer getCodeByName(String name) {
        for (PlateColor value : values()) {
            // A null or unknown name matches nothing and yields null.
            if (value.name.equals(name)) {
                return value.code;
            }
        }
        return null;
    }

    /** The name of the color with the given code; null when none. */
    public static String getNameByCode(Integer code) {
        for (PlateColor value : values()) {
            // Comparing boxed values makes a null code return null instead of throwing on
            // unboxing.
            if (Integer.valueOf(value.code).equals(code)) {
                return value.name;
            }
        }
        return null;
    }
}
