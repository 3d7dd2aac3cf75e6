package com.zw.forklift_1.dto.device;

import lombok.Data;

/**
 * A driver put on (type 0) or taken off (type 1) a device; expiry date yyMMdd.
 */
@Data
public class ForkliftInputOrDelMsg extends ForkliftDeviceMsgBody {
    private int type;
    private String number;
    private String name;
    private Integer workStatus;
    /**
     * Six digits: two each for year, month and day.
     */
    private String credentialExpireDate;
}
