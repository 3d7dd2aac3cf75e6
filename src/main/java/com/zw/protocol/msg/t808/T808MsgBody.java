package com.zw.protocol.msg.t808;

/**
 * The body of an 808 message.
 */
public interface T808MsgBody {
}
