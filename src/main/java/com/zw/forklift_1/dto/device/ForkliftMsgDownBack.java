package com.zw.forklift_1.dto.device;

import lombok.Data;

/**
 * What a send to a device gave: the directive's id, the serial number (0 offline), the status (DirectiveStatusEnum).
 */
@Data
public class ForkliftMsgDownBack {
    private String paramId;
    /**
     * 0 means the device was offline: nothing was sent, so no answer can come.
     */
    private int msgNum;
    private int status;
}
