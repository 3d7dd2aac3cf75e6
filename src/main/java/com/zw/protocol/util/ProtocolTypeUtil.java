/*
 * Holds the device-type codes counted as the 2019 protocol in one unmodifiable singleton set,
 * which getAll2019Protocol hands every caller shared.
 */
package com.zw.protocol.util;

import java.util.Collections;
import java.util.Set;

/**
 * Device protocol types (the monitor's deviceType).
 */
public final class ProtocolTypeUtil {

    /**
     * "11": JT/T 808-2019.
     */
    private static final Set<String> PROTOCOLS_2019 = Collections.singleton("11");

    private ProtocolTypeUtil() {
    }

    public static Set<String> getAll2019Protocol() {
        return PROTOCOLS_2019;
    }
}
