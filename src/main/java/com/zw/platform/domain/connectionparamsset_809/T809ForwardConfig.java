package com.zw.platform.domain.connectionparamsset_809;

import lombok.Data;

/**
 * A monitor forwarded to an 809 platform: the platform's id, address and center id, and the vehicle's plate.
 */
@Data
public class T809ForwardConfig {

    private String plantFormId;

    private String plantFormIp;

    private Integer platFormCenterId;

    private String brand;

    private Integer vehicleColor;
}
