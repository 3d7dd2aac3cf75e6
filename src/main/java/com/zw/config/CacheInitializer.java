/*
 * Once the application is ready, looks up six beans by name as CacheService and calls initCache on
 * each in turn, on the event's thread.
 */
package com.zw.config;

import com.zw.platform.basic.service.CacheService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.context.event.ApplicationReadyEvent;
import org.springframework.context.ApplicationContext;
import org.springframework.context.event.EventListener;
import org.springframework.stereotype.Component;

/**
 * Builds the Redis caches when the program has started: initCache() of each bean named here, in order.
 */
@Component
public class CacheInitializer {

    @Autowired
    private ApplicationContext context;

    @EventListener(ApplicationReadyEvent.class)
    public void initCaches() {
        // The order is fixed. A bean that is missing or is not a CacheService throws, and the
        // caches after it are never built.
        init("vehicleService");
        init("peopleService");
        init("thingService");
        init("billingDeviceManageServiceImpl");
        init("organizationServiceImpl");
        init("forkliftDriverInfoServiceImpl");
    }

    private void init(String beanName) {
        context.getBean(beanName, CacheService.class).initCache();
    }
}
