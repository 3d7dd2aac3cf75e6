package com.zw.ws.entity.t808.location.defence;

import lombok.Data;

/**
 * A circle area of 0x8600.
 */
@Data
public class CircleAreaItem {
    private Integer circleAreaId;
    private Long circleAreaProperty;
    private Double centerLatitude;
    private Double centerLongitude;
    private Double radius;
    /** 2019 protocol only. */
    private Integer nightMaxSpeed;
    /**
     * Set separately from circleAreaName; nothing here keeps the two consistent.
     */
    private Integer circleAreaNameLength;
    private String circleAreaName;

    /** Fills the fields the 2019 protocol added. */
    public void initParam2019() {
        // For other protocols nightMaxSpeed stays null.
        nightMaxSpeed = 0;
    }
}
