package com.zw.platform.domain.functionconfig.form;

import lombok.Data;

/**
 * A fence bound to a monitor (zw_m_fence_config), with its alarm settings and the area id sent to the device.
 */
@Data
public class FenceConfigForm {
    private String id;
    private String fenceId;
    private String vehicleId;
    private Integer sendFenceType;
    private Integer alarmInDriver;
    private Short alarmInPlatform;
    private Integer alarmOutDriver;
    private Short alarmOutPlatform;
    /** 0 device, 2 platform. */
    private Integer alarmSource;
    private Integer openDoor;
    private Integer communicationFlag;
    private Integer gnssFlag;
    private Integer sendDownId;
    private Integer flag;
}
