package com.zw.forklift_1.dto.paas;

import lombok.Data;

/**
 * A forklift alarm of the PaaS cloud's list.
 */
@Data
public class ForkliftAlarmDTO {
    private String monitorName;
    private String orgName;
    private String driverName;
    private String phone;
    private String alarmTime;
    private String alarmEndTime;
    private String primaryKey;
    /**
     * The id getAlarmDetail and getAlarmMedia take.
     */
    private String forkliftAlarmId;
}
