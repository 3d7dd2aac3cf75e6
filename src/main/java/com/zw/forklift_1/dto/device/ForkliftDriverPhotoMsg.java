package com.zw.forklift_1.dto.device;

import lombok.Data;

/**
 * A driver's photo for a device.
 */
@Data
public class ForkliftDriverPhotoMsg extends ForkliftDeviceMsgBody {
    private String number;
    /**
     * Raw image bytes, sent as the control 5 item.
     */
    private byte[] photo;
}
