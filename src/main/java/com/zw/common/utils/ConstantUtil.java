package com.zw.common.utils;

import java.nio.charset.Charset;

/**
 * Constants of the messages exchanged with the device communication server.
 */
public final class ConstantUtil {

    /**
     * Message types (MsgDesc.messageType): 808 devices, 809 platforms.
     */
    public static final Integer MSG_TYPE_GENERAL_PROTOCOL = 1;

    /**
     * Boxed: compare with equals, since == holds only through Integer's small-value cache.
     */
    public static final Integer MSG_TYPE_T809_PROTOCOL = 2;

    /**
     * The encoding of strings in 808/809 messages.
     */
    public static final Charset T808_STRING_CODE = Charset.forName("GBK");

    private ConstantUtil() {
    }
}
