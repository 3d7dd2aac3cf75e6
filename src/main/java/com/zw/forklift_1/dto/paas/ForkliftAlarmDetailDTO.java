/*
 * The detail of one forklift alarm as the PaaS cloud returns it, filled by
 * ForkliftAlarmService.getAlarmDetail. Most values are kept as text.
 */
package com.zw.forklift_1.dto.paas;

import java.util.List;

import lombok.Data;

/**
 * A forklift alarm's detail at the PaaS cloud.
 */
@Data
public class ForkliftAlarmDetailDTO {
    private String monitorId;
    private String plateNumber;
    private String monitorOrgName;
    private String powerType;
    private String driverName;
    private String phone;
    private String credentialNum;
    private String credentialExpireDate;
    private String workStatus;
    private String startWorkTime;
    private String workTime;
    private String alarmTime;
    private String alarmEndTime;
    private String alarmTypeName;
    private String speed;
    private String speedLimit;
    /**
     * getAlarmMedia returns this list unchanged, so it can be null.
     */
    private List<ForkliftAlarmMediaDTO> alarmMedias;
    private String outAreaLocation;
    private String areaInfo;
}
