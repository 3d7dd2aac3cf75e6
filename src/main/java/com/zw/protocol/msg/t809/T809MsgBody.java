package com.zw.protocol.msg.t809;

/**
 * The body of an 809 message.
 */
public interface T809MsgBody {
}
