package com.zw.forklift_1.dto.workarea;

import java.time.LocalDateTime;

import lombok.Data;

/**
 * A forklift's work area with the last send and unbind to its device and their status (DirectiveStatusEnum).
 */
@Data
public class ForkliftWorkAreaDTO {
    private String areaId;
    private String fenceName;
    private String fenceType;
    private Integer platformAlarm;
    private LocalDateTime sendTime;
    /**
     * sendState and unbindState are DirectiveStatusEnum codes of the last send and unbind.
     */
    private Integer sendState;
    private LocalDateTime unbindTime;
    private Integer unbindState;
}
