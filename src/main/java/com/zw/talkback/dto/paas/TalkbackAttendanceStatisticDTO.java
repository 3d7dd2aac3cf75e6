/*
 * Plain holder for one monitor's attendance statistic; Lombok's @Data generates accessors, equals,
 * hashCode and toString. Durations and mileages stay the strings received, never parsed, while
 * day, leave and task counts are Integers and may be null.
 */
package com.zw.talkback.dto.paas;

import lombok.Data;

/**
 * A monitor's attendance statistic as the PaaS cloud answers it.
 */
@Data
public class TalkbackAttendanceStatisticDTO {

    private String monitorName;

    private String orgName;

    private String assignmentName;

    private Integer workDays;

    private String workDurationStr;

    private Integer actualWorkDays;

    private String actualWorkDurationStr;

    private String attendance;

    private String totalMile;

    private String workingMile;

    private String actualWorkMile;

    private String missedWorkDurationStr;

    private Integer leaveWorkNumber;

    private String leaveWorkDurationStr;

    private Integer taskNum;

    private Integer completedTaskNum;

    private Integer uncompletedTaskNum;
}
