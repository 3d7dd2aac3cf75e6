package com.zw.protocol.msg;

import com.zw.common.utils.ConstantUtil;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A message on the link to the device communication server: its description and its data (a JSONObject when read).
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class Message {

    private MsgDesc desc;

    private Object data;

    /**
     * Marks the message as one for the 809 platform of the given id.
     */
    public Message assembleDesc809(String t809PlatId) {
        // Changes desc in place, so desc must be set; it returns this for chaining.
        desc.setMessageType(ConstantUtil.MSG_TYPE_T809_PROTOCOL);
        desc.setT809PlatId(t809PlatId);
        return this;
    }
}
