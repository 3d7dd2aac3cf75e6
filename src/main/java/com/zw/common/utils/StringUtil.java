/*
 * Provides text checks and GBK encoding of strings for 808 messages.
 */
package com.zw.common.utils;

import org.apache.commons.lang3.StringUtils;

/**
 * String helpers.
 */
public final class StringUtil {

    private StringUtil() {
    }

    /**
     * Neither blank nor the text "null".
     */
    public static boolean isNotBlankOrNull(String str) {
        // This also rejects "null" text, such as a null value turned into a string.
        return StringUtils.isNotBlank(str) && !"null".equals(str);
    }

    public static byte[] gbkStringToBytes(String str) {
        // A null str throws.
        return str.getBytes(ConstantUtil.T808_STRING_CODE);
    }
}
