package com.zw.ws.entity.vehicle;

import lombok.Data;

/**
 * The last status of an online monitor (MONITOR_STATUS hash).
 */
@Data
public class ClientVehicleInfo {
    private String vehicleId;
    /** Device type (protocol) of the monitor's device. */
    private String deviceType;
    /** 2, 4, 5, 9, 10, 11 ...: parked or running, see the tree statistics. */
    private Integer vehicleStatus;
    /**
     * Speed is text. Parse it before comparing it as a number.
     */
    private String speed;
}
