package com.zw.forklift_1.dto.driver;

import lombok.Data;

/**
 * An organization's drivers: all, working, quit, with expired credentials, with credentials due in 30 days.
 */
@Data
public class ForkliftOrgDriverStatisticDTO {
    private String orgId;
    private Integer driverNum;
    private Integer driverWorkNum;
    private Integer driverQuitNum;
    /**
     * Already expired, unlike driverDueNum, due within 30 days.
     */
    private Integer driverExpireNum;
    private Integer driverDueNum;
}
