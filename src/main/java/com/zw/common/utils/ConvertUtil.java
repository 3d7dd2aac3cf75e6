package com.zw.common.utils;

import org.apache.commons.codec.binary.Hex;

/**
 * Conversions of binary data.
 */
public final class ConvertUtil {
    private ConvertUtil() {
    }

    /** The bytes as lower case hex text. */
    public static String toHexString(byte[] bytes) {
        // Two characters per byte: {0x0A, 0xFF} gives "0aff".
        return Hex.encodeHexString(bytes);
    }
}
