package com.zw.platform.domain.basicinfo;

import lombok.Data;

/**
 * A vehicle: its plate number (brand) and plate color.
 */
@Data
public class VehicleInfo {

    private String brand;

    private Integer plateColor;
}
