package com.zw.billing.domain;

import java.util.Date;

import lombok.Data;

/**
 * A binding (id) with its monitor and when it was made.
 */
@Data
public class ConfigCreateDateDO {
    /**
     * The binding's id, not the monitor's.
     */
    private String id;
    private String monitorId;
    private Date createDataTime;
}
