package com.zw.forklift_1.dto.workarea.req;

import lombok.Data;

/**
 * A work area (fence id) for a forklift; platformAlarm 1 when the platform raises its alarms.
 */
@Data
public class ForkliftWorkAreaSendReq {
    private String monitorId;
    /**
     * The fence's id.
     */
    private String areaId;
    private Integer platformAlarm;
}
