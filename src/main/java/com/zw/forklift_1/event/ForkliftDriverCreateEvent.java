/*
 * Spring application event wrapping a driver record. The publisher passes the ForkliftDriverInfoDO
 * in, and listeners get the same reference back from getDriverInfo.
 */
package com.zw.forklift_1.event;

import com.zw.forklift_1.domain.ForkliftDriverInfoDO;

import org.springframework.context.ApplicationEvent;

/**
 * @Description: 添加司机事件
 */
public class ForkliftDriverCreateEvent extends ApplicationEvent {

    private final ForkliftDriverInfoDO driverInfo;

    public ForkliftDriverCreateEvent(Object source, ForkliftDriverInfoDO driverInfo) {
        super(source);
        this.driverInfo = driverInfo;
    }

    public ForkliftDriverInfoDO getDriverInfo() {
        return driverInfo;
    }
}
