package com.zw.adas.domain.riskManagement;

import lombok.Data;

/**
 * An alarm whose attachments were asked for: monitor, device and alarm.
 */
@Data
public class AdasRiskEventInfo {

    private String vehicleId;

    private String mobile;

    private String deviceType;

    private String deviceId;

    /**
     * The subscribe table is keyed by this alarm id.
     */
    private String alarmId;
}
