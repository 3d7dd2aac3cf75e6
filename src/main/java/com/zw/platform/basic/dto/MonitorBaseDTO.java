package com.zw.platform.basic.dto;

import lombok.Data;

/**
 * A monitor (vehicle, person or thing) with its organization; the vehicle's own fields are empty for the others.
 */
@Data
public class MonitorBaseDTO {
    private String id;
    private String name;
    /** Code of {@link com.zw.platform.basic.constant.MonitorTypeEnum}. */
    private String monitorType;
    private String orgId;
    private String orgName;
    /**
     * Vehicle-only fields run from here to alias.
     */
    private Integer plateColor;
    private String vehicleTypeName;
    private String alias;
    /** 1 under repair. */
    private Integer stateRepair;
    /** 0 operating. */
    private Integer operatingState;
    /** 1 bound to a device and SIM card, 0 not. */
    private Integer bindType;
}
