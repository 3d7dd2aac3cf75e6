/*
 * Spring application event carrying a monitored object's id and a work-area id. Both are fixed at
 * construction, and any listener reads them back through the getters.
 */
package com.zw.forklift_1.event;

import org.springframework.context.ApplicationEvent;

/**
 *  叉车监控对象作业区域变动
 */
public class ForkliftAddWorkAreaEvent extends ApplicationEvent {
    private final String monitorId;
    private final String workAreaId;

    public ForkliftAddWorkAreaEvent(Object source, String monitorId, String workAreaId) {
        super(source);
        this.monitorId = monitorId;
        this.workAreaId = workAreaId;
    }

    public String getMonitorId() {
        return monitorId;
    }

    public String getWorkAreaId() {
        return workAreaId;
    }
}
