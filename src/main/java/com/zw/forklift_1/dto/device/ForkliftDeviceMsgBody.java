package com.zw.forklift_1.dto.device;

import lombok.Data;

/**
 * An item of the forklift 0x8900 messages: control 1 driver in or out, 3 all drivers, 4 clear, 5 photo.
 */
@Data
public class ForkliftDeviceMsgBody {
    /**
     * 1 ForkliftInputOrDelMsg, 3 ForkliftSendAllDriverMsg, 5 ForkliftDriverPhotoMsg.
     */
    private int control;
}
