package com.zw.forklift.dto.device;

import lombok.Data;

/**
 * An item of the forklift 0x8900 messages; control 3 is a fingerprint pack.
 */
@Data
public class ForkliftDeviceMsg {
    /**
     * 3 marks a fingerprint pack, ForkliftSendFpMsg.
     */
    private int control;
}
