package com.zw.forklift_1.domain;

import java.time.LocalDateTime;

import lombok.Data;

/**
 * A forklift's work area (zw_m_forklift_work_area), one a monitor.
 */
@Data
public class ForkliftWorkAreaDO {
    private String monitorId;
    private String areaId;
    /**
     * 1 when the platform raises the area's alarms, as in ForkliftWorkAreaSendReq.
     */
    private Integer platformAlarm;
    private LocalDateTime createDataTime;
    private String createDataUsername;
}
