package com.zw.platform.domain.enmu;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Communication protocols of devices: the device type code kept with a device and its name.
 */
public enum ProtocolEnum {
    T808_2011_EXTEND("0", "交通部JT/T808-2011(扩展)"),
    T808_2013("1", "交通部JT/T808-2013"),
    T808_2019("11", "交通部JT/T808-2019");

    /** Names of all protocols, in order. */
    public static final List<String> DEVICE_TYPE_NAMES =
        Arrays.stream(values()).map(ProtocolEnum::getDeviceName).collect(Collectors.toList());

    /** Device types that carry real-time video. */
    public static final String[] REALTIME_VIDEO_DEVICE_TYPE = {"1", "11"};

    private final String deviceType;
    private final String deviceName;

    ProtocolEnum(String deviceType, String deviceName) {
        this.deviceType = deviceType;
        this.deviceName = deviceName;
    }

    /** The device type of the protocol with the given name; null when none. */
    public static String getDeviceTypeByDeviceName(String deviceName) {
        for (ProtocolEnum value : values()) {
            // A null or unknown name matches nothing and yields null.
            if (value.deviceName.equals(deviceName)) {
                return value.deviceType;
            }
        }
        return null;
    }

    /** The name of the protocol with the given device type; null when none. */
    public static String getDeviceNameByDeviceType(String deviceType) {
        for (ProtocolEnum value : values()) {
            // A null or unknown device type matches nothing and yields null.
            if (value.deviceType.equals(deviceType)) {
                return value.deviceName;
            }
        }
        return null;
    }

    public String getDeviceName() {
        return deviceName;
    }
}
