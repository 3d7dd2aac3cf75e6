/*
 * A Spring application event that carries the id of an updated driver. The source is the object
 * that published it.
 */
package com.zw.forklift_1.event;

import org.springframework.context.ApplicationEvent;

/**
 * A driver was updated: its id.
 */
public class ForkliftDriverUpdateEvent extends ApplicationEvent {
    private final String driverId;

    public ForkliftDriverUpdateEvent(Object source, String driverId) {
        // A null source throws IllegalArgumentException.
        super(source);
        this.driverId = driverId;
    }

    public String getDriverId() {
        return driverId;
    }
}
