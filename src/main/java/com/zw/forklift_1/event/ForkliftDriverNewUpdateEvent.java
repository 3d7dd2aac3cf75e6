/*
 * Spring application event carrying a driver record. It is built like the create event but is a
 * distinct type, so listeners can subscribe to it separately.
 */
package com.zw.forklift_1.event;

import com.zw.forklift_1.domain.ForkliftDriverInfoDO;

import org.springframework.context.ApplicationEvent;

public class ForkliftDriverNewUpdateEvent extends ApplicationEvent {
    private final ForkliftDriverInfoDO driverInfo;

    public ForkliftDriverNewUpdateEvent(Object source, ForkliftDriverInfoDO driverInfo) {
        super(source);
        this.driverInfo = driverInfo;
    }

    public ForkliftDriverInfoDO getDriverInfo() {
        return driverInfo;
    }
}
