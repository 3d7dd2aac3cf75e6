package com.zw.adas.domain.riskManagement;

import lombok.Data;

/**
 * The alarm sign of an active-safety alarm: the device, time, serial and attachment count, and the alarm id.
 */
@Data
public class AlarmSign {

    private String alarmId;

    private String terminalId;

    private String time;

    private Integer serialNumber;

    /**
     * Number of attachment files the device holds for this alarm.
     */
    private Integer attachmentCount;
}
