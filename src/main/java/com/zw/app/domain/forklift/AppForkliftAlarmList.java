package com.zw.app.domain.forklift;

import lombok.Data;

/**
 * A forklift alarm in the app's list.
 */
@Data
public class AppForkliftAlarmList {
    private String plateNumber;
    private String orgName;
    private String driverName;
    private String phone;
    private String alarmTime;
    private String alarmEndTime;
    /**
     * Kept apart from forkliftAlarmId, which is the key the detail and media requests take.
     */
    private String primaryKey;
    /** monitorId_..._alarmType: what the detail and media ask for. */
    private String forkliftAlarmId;
}
