/*
 * Monitor service for the thing type, with its behaviour inherited from BaseMonitorServiceImpl.
 */
package com.zw.platform.basic.service.impl;

import com.zw.platform.basic.constant.MonitorTypeEnum;

import org.springframework.stereotype.Service;

/**
 * The thing monitors.
 */
@Service("thingService")
public class ThingServiceImpl extends BaseMonitorServiceImpl {
    /**
     * Fixes the type that MonitorFactory.create matches against requested type codes.
     */
    public ThingServiceImpl() {
        super(MonitorTypeEnum.THING);
    }
}
