package com.zw.platform.domain.core;

import lombok.Data;

/**
 * A sent command awaiting the device's answer: monitor, serial number and the directive it is recorded as.
 */
@Data
public class SendParam {

    private String vehicleId;

    /**
     * The serial number the device's answer is matched by.
     */
    private Integer msgSNACK;

    private String paramId;
}
