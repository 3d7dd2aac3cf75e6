package com.zw.forklift_1.dto.bind;

import lombok.Data;

/**
 * How many forklifts a driver is bound to.
 */
@Data
public class ForkliftDriverRelatedNumDTO {
    private String driverId;
    /**
     * Drivers without a forklift get no row, so a missing one means 0.
     */
    private Integer monitorCount;
}
