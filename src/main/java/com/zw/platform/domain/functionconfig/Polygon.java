package com.zw.platform.domain.functionconfig;

import lombok.Data;

/**
 * A vertex of a polygon fence, with the polygon's name.
 */
@Data
public class Polygon {
    /**
     * Repeated on every vertex of the same polygon.
     */
    private String name;
    private Double longitude;
    private Double latitude;
}
