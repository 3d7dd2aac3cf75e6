package com.zw.forklift_1.dto.device;

import lombok.Data;

/**
 * A driver in the all-drivers message; expiry date yyMMdd.
 */
@Data
public class ForkliftMsgDriverEntity {
    private String number;
    private String name;
    private Integer workStatus;
    /**
     * Six digits: two each for year, month and day.
     */
    private String credentialExpireDate;
}
