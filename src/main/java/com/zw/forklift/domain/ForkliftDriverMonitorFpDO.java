package com.zw.forklift.domain;

import lombok.Data;

/**
 * A driver bound to a forklift (boundId: the row of zw_m_forklift_driver_monitor) with the driver's fingerprint.
 */
@Data
public class ForkliftDriverMonitorFpDO {
    /**
     * The key updateSendResult takes.
     */
    private String boundId;
    private String driverId;
    private String monitorId;
    private String name;
    private String identityCard;
    private Integer fingerprintId;
    private byte[] fingerprintData;
}
