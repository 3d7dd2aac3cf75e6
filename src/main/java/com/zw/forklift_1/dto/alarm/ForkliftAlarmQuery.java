package com.zw.forklift_1.dto.alarm;

import com.zw.common.domain.BaseQueryBean;

import java.util.Set;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * A query of forklift alarms at the PaaS cloud.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class ForkliftAlarmQuery extends BaseQueryBean {
    /**
     * listAlarmInfo joins both sets with commas; neither may be null.
     */
    private Set<String> monitorIds;
    private Set<Integer> alarmTypes;
    /**
     * A null date goes to the PaaS cloud as "".
     */
    private String startDate;
    private String endDate;
    private Integer handleStatus;
}
