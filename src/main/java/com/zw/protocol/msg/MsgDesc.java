package com.zw.protocol.msg;

import lombok.Data;

/**
 * What a message is (protocol type, message id) and whom it concerns (monitor, device, 809 platform).
 */
@Data
public class MsgDesc {

    /**
     * Compared against ConstantUtil values such as MSG_TYPE_GENERAL_PROTOCOL.
     */
    private Integer messageType;

    private Integer msgID;

    private String monitorId;

    private String deviceId;

    private String t809PlatId;
}
