package com.zw.platform.domain.functionconfig;

import lombok.Data;

/**
 * A circle fence: center and radius in meters.
 */
@Data
public class Circle {
    private String id;
    private String name;
    private Double longitude;
    private Double latitude;
    private Double radius;
}
