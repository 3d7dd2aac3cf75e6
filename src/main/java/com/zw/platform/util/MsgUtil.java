/*
 * Wraps message ids, serial numbers and bodies in the protocol message classes. 808 messages are
 * addressed by device mobile number, 809 messages by platform ip and center id, and generic
 * messages carry only an id and data.
 */
package com.zw.platform.util;

import com.zw.protocol.msg.Message;
import com.zw.protocol.msg.MsgDesc;
import com.zw.protocol.msg.t808.T808Message;
import com.zw.protocol.msg.t808.T808MsgBody;
import com.zw.protocol.msg.t809.T809Message;
import com.zw.protocol.msg.t809.T809MsgBody;

/**
 * Builds the messages sent to the device communication server.
 */
public final class MsgUtil {

    private MsgUtil() {
    }

    public static T808Message get808Message(String mobile, int msgId, int msgSN, T808MsgBody body) {
        // Leaves the device type null.
        return get808Message(mobile, msgId, msgSN, body, null);
    }

    public static T808Message get808Message(String mobile, int msgId, int msgSN, T808MsgBody body, String deviceType) {
        return new T808Message(new T808Message.MsgHead(msgId, msgSN, mobile, deviceType), body);
    }

    /**
     * An 809 message to the platform at this address and center id.
     */
    public static T809Message getT809Message(int msgId, String ip, Integer centerId, T809MsgBody body) {
        // The head's second argument is passed as null.
        return new T809Message(new T809Message.MsgHead(msgId, null, centerId, ip), body);
    }

    public static Message getMsg(int msgId, Object data) {
        MsgDesc desc = new MsgDesc();
        // Only the message id is set on the descriptor.
        desc.setMsgID(msgId);
        return new Message(desc, data);
    }
}
