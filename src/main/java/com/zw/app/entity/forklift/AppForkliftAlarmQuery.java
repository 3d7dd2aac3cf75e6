package com.zw.app.entity.forklift;

import java.util.HashSet;
import java.util.Set;

import lombok.Data;

/**
 * The app's forklift alarm list request; times as yyyy-MM-dd HH:mm:ss, no monitor ids for all the user's forklifts.
 */
@Data
public class AppForkliftAlarmQuery {
    /**
     * Starts empty, not null. page and pageSize have no defaults here and may be null.
     */
    private Set<Integer> alarmType = new HashSet<>();
    private Set<String> monitorIds;
    private String startDate;
    private String endDate;
    private Integer handleStatus;
    private Integer page;
    private Integer pageSize;
}
