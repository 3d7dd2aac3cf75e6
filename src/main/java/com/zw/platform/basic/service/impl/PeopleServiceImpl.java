/*
 * Monitor service for the people type, with its behaviour inherited from BaseMonitorServiceImpl.
 */
package com.zw.platform.basic.service.impl;

import com.zw.platform.basic.constant.MonitorTypeEnum;

import org.springframework.stereotype.Service;

/**
 * The people monitors.
 */
@Service("peopleService")
public class PeopleServiceImpl extends BaseMonitorServiceImpl {
    /**
     * Fixes the type that MonitorFactory.create matches against requested type codes.
     */
    public PeopleServiceImpl() {
        super(MonitorTypeEnum.PEOPLE);
    }
}
