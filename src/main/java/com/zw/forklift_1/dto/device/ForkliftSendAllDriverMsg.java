package com.zw.forklift_1.dto.device;

import java.util.List;

import lombok.Data;

/**
 * All drivers of a forklift for its device: their count and data.
 */
@Data
public class ForkliftSendAllDriverMsg extends ForkliftDeviceMsgBody {
    /**
     * The driver count, which must equal the size of drivers.
     */
    private int number;
    private List<ForkliftMsgDriverEntity> drivers;
}
