package com.zw.ws.entity.t808.location.defence;

import lombok.Data;

/**
 * A vertex of a 0x8604 polygon.
 */
@Data
public class PolygonNodeItem {
    /**
     * Rounded to 1e-6 degree when mapped from a fence.
     */
    private Double nodeLatitude;
    private Double nodeLongitude;
}
