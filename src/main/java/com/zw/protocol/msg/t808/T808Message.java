/*
 * Holds an 808 message bound for a device as a head and a body; Lombok generates accessors and
 * both constructors.
 */
package com.zw.protocol.msg.t808;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * An 808 message to a device: head and body.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class T808Message {

    private MsgHead msgHead;

    private T808MsgBody msgBody;

    @Data
    @NoArgsConstructor
    @AllArgsConstructor
    public static class MsgHead {
        private Integer msgID;
        private Integer msgSN;
        private String mobile;
        private String deviceType;
    }
}
