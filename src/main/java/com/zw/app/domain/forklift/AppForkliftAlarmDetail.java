package com.zw.app.domain.forklift;

import com.zw.forklift_1.dto.paas.ForkliftAlarmMediaDTO;

import java.util.List;

import lombok.Data;

/**
 * A forklift alarm in the app: forklift, driver, work and alarm, with the monitor icon for out-of-area alarms.
 */
@Data
public class AppForkliftAlarmDetail {
    private String plateNumber;
    private String monitorOrgName;
    private String simCardNumber;
    private String monitorIcon;
    private String powerType;
    private String driverName;
    private String phone;
    private String credentialNum;
    private String credentialExpireDate;
    private String workStatus;
    private String workStartTime;
    private String workTime;
    private String alarmTime;
    private String alarmEndTime;
    private String alarmTypeName;
    private String speed;
    private String speedLimit;
    /**
     * Kept in the PaaS form; AppForkliftAlarmMedia.from turns each one into the app's type and
     * URL.
     */
    private List<ForkliftAlarmMediaDTO> alarmMedias;
    private String outAreaLocation;
    private String areaInfo;
}
