package com.zw.ws.entity.t808.location.defence;

import lombok.Data;

/**
 * A rectangle area of 0x8602.
 */
@Data
public class RectangleAreaItem {
    private Integer rectangleAreaId;
    private Long rectangleAreaProperty;
    /**
     * Given by its left-top and right-bottom corners.
     */
    private Double leftTopLatitude;
    private Double leftTopLongitude;
    private Double rightBottomLatitude;
    private Double rightBottomLongitude;
    /** 2019 protocol only. */
    private Integer nightMaxSpeed;
    /**
     * Set separately from rectangleAreaName; nothing here keeps the two consistent.
     */
    private Integer rectangleAreaNameLength;
    private String rectangleAreaName;

    /** Fills the fields the 2019 protocol added. */
    public void initParam2019() {
        // For other protocols nightMaxSpeed stays null.
        nightMaxSpeed = 0;
    }
}
