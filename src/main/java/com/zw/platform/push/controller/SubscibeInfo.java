package com.zw.platform.push.controller;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * A command sent to a device whose answer is awaited.
 */
@Data
@AllArgsConstructor
public class SubscibeInfo {

    private String userName;

    private String deviceId;

    /**
     * Together with deviceId, the key under which SubscibeInfoCache keeps the command; the
     * device's answer carries it back.
     */
    private Integer msgSN;

    /**
     * The answer's message id (0x0001, 0x0900).
     */
    private Integer answerMsgId;

    /**
     * What the command was: 0, 2 driver and work-area data (answer 0x0900, 0x0001), 1 fingerprint pack, 3 photo part.
     */
    private Integer type;
}
