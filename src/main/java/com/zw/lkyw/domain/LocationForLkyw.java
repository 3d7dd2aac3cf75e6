package com.zw.lkyw.domain;

import com.zw.protocol.msg.t808.body.LocationInfo;

import lombok.Data;

/**
 * A monitor's last location as the communication server holds it.
 */
@Data
public class LocationForLkyw {

    private MonitorInfo monitorInfo;

    /**
     * Location body of the T808 protocol message.
     */
    private LocationInfo gpsInfo;

    @Data
    public static class MonitorInfo {
        private String monitorId;
        private String monitorName;
    }
}
