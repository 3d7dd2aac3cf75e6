package com.zw.forklift_1.dto.device.cache;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * A work area whose unbinding awaits the device's answer.
 */
@Data
@AllArgsConstructor
public class ForkliftUnbindAreaEntity {
    /**
     * deleteWorkArea removes it once the device answers the unbinding with 0.
     */
    private String areaId;
}
