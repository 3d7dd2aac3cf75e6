package com.zw.protocol.msg.t809;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * An 809 message between platforms: head and body (a JSONObject when read).
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class T809Message {

    private MsgHead msgHead;

    /**
     * Typed as Object so it can hold a T809MsgBody when sending and a JSONObject when read.
     */
    private Object msgBody;

    @Data
    @NoArgsConstructor
    @AllArgsConstructor
    public static class MsgHead {
        private Integer msgID;
        private Integer msgSn;
        /**
         * The 809 platform's center id and address.
         */
        private Integer msgGNSSCenterId;
        private String platformIp;
    }
}
