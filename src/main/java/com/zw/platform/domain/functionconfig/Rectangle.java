package com.zw.platform.domain.functionconfig;

import lombok.Data;

/**
 * A rectangle fence: its top left and bottom right corners.
 */
@Data
public class Rectangle {
    private String id;
    private String name;
    private Double leftLongitude;
    private Double leftLatitude;
    private Double rightLongitude;
    private Double rightLatitude;
}
