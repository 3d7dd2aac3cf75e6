package com.zw.forklift_1.dto.device;

import lombok.Data;

/**
 * A driver's face feature code for a device.
 */
@Data
public class ForkliftDriverFaceFeatureMsg extends ForkliftDeviceMsgBody {
    private int type;
    private String number;
    /**
     * The feature code as text, unlike the photo's raw bytes.
     */
    private String data;
}
