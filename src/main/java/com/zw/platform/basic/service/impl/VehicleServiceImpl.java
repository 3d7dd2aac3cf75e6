package com.zw.platform.basic.service.impl;

import com.zw.platform.basic.constant.MonitorTypeEnum;

import org.springframework.context.annotation.Primary;
import org.springframework.stereotype.Service;

/**
 * The vehicle monitors; the MonitorService of callers that need no particular type.
 */
@Service("vehicleService")
@Primary
public class VehicleServiceImpl extends BaseMonitorServiceImpl {
    public VehicleServiceImpl() {
        // The vehicle type. Being @Primary, this bean is what a plain MonitorService injection
        // receives.
        super(MonitorTypeEnum.VEHICLE);
    }
}
