package com.zw.platform.basic.dto;

import lombok.Data;

/**
 * A monitor with its binding: device, SIM card, groups, professionals and billing period.
 * Its fields are the fields of the monitor's MONITOR_INFO hash.
 */
@Data
public class BindDTO extends MonitorBaseDTO {
    /**
     * Id of the binding itself, apart from the monitor id.
     */
    private String configId;
    private String deviceId;
    private String deviceNumber;
    /** Code of {@link com.zw.platform.domain.enmu.ProtocolEnum}. */
    private String deviceType;
    private String functionalType;
    private String terminalTypeId;
    private String terminalManufacturer;
    private String terminalType;
    private String simCardId;
    private String simCardNumber;
    private String realSimCardNumber;
    /** Group ids, comma-separated. */
    private String groupId;
    /** Group names, comma-separated, in the order of groupId. */
    private String groupName;
    /** Professional ids, comma-separated. */
    private String professionalIds;
    /** Professional names, comma-separated. */
    private String professionalNames;
    /**
     * Id of the LifecycleDO holding the billing period.
     */
    private String serviceLifecycleId;
    private Integer billingDeviceType;
    /** yyyy-MM-dd */
    private String billingDate;
    /** yyyy-MM-dd */
    private String expireDate;
    /** Import only: the monitor type and plate color as written in the sheet. */
    private String monitorTypeName;
    private String plateColorStr;
    private String vehiclePassword;
    /**
     * Why an imported row failed.
     */
    private String errorMsg;
}
