/*
 * A flat Lombok bean of one forklift's ZJ fields. Because the fields are copied by name, renaming
 * one changes what is sent.
 */
package com.zw.forklift_1.dto.zj;

import java.time.LocalDate;
import java.time.LocalDateTime;

import lombok.Data;
import org.springframework.format.annotation.DateTimeFormat;

/**
 * 叉车镇江静态信息 (zw_m_forklift_zj_info): the fields sent to the ZJ platform, copied there by name; boxCode is
 * the monitor's SIM card number.
 */
@Data
public class ForkliftZJInfoDTO {
    /**
     * Identifies the forklift the row belongs to.
     */
    private String monitorId;
    private String boxCode;
    private String carDeviceCode;
    private String carBrand;
    private String transforOwnerUser;
    /**
     * Bound from a date alone, such as "2024-01-31".
     */
    @DateTimeFormat(pattern = "yyyy-MM-dd")
    private LocalDate carInspectionValidityDate;
    private String transforUser;
    /**
     * Bound from a date and a time, "yyyy-MM-dd HH:mm:ss".
     */
    @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    private LocalDateTime transforTime;
    private String edition;
    private String transforAreaCode;
    private String carName;
    private String carCode;
    private String carRegistrationCertificateNumber;
    private String carBodyNumber;
    /**
     * The Integer fields from here on are null when unset, and text that is not a number fails
     * binding.
     */
    private Integer carPowerOrigin;
    private Integer carVoltage;
    private Integer carMaintenancePeriod;
    private Integer carMaintenanceCountdown;
    private Integer carRateLimiting;
    private Integer carShockLimitation;
    private Integer carSpacing;
    private Integer carLimitingGrade;
    private Integer carLimitedRotationFrequency;
    private String carUsePlaceAddress;
    private String carSpec;
    private String carMastNum;
    private String carMastUpDown;
    private String carLeaveFactoryYear;
    /**
     * These dimensions are text, while the battery dimensions below are Integers.
     */
    private String carLength;
    private String carHigh;
    private String carWidth;
    private String carFromArea;
    private String carBatteryCode;
    private String carBatteryV;
    private String carBatteryAh;
    /**
     * Integer, so binding accepts whole numbers only.
     */
    private Integer carBatteryLength;
    private Integer carBatteryWidth;
    private Integer carBatteryHigh;
    private Integer carMastTiltAngle;
    private String carBodyAcceleratorIntervene;
    private String carBodyBrakeIntervene;
    private String carBodyHeadlight;
    private String carBodyRearlight;
    private String carBodyWarninglight;
    private String carBodyBuzzer;
    private String carLoad;
    private String leftReverse;
    private String rightReverse;
    private String reverseReverse;
    private String anteriorBlindSpot;
    private String handbrakeLimit;
    /**
     * Holds who created and who last updated the row; no timestamps are kept here.
     */
    private String createDataUsername;
    private String updateDataUsername;
}
