package com.zw.platform.basic.service.impl;

import com.zw.platform.basic.service.MonitorService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * The monitor service of a monitor type.
 */
@Component
public class MonitorFactory {

    @Autowired
    private List<BaseMonitorServiceImpl> services;

    @Autowired
    private ConfigServiceImpl configService;

    /** The binding service, whose checks the binding import's rows go through. */
    public ConfigServiceImpl getConfigService() {
        return configService;
    }

    /** The service of the type (code of MonitorTypeEnum); null for an unknown type. */
    public MonitorService create(String monitorType) {
        // Exact, case-sensitive match on the type code, first hit wins; with no match the caller
        // gets null and must check for it.
        return services.stream().filter(service -> service.getMonitorType().getType().equals(monitorType))
            .findFirst().orElse(null);
    }
}
