package com.zw.platform.domain.vas.alram;

import lombok.Data;

/**
 * An alarm type (zw_m_alarm_type): its name and pos, the code alarms carry.
 */
@Data
public class AlarmType {
    private String id;
    private String name;
    private String pos;
}
