package com.zw.forklift_1.common;

/**
 * Runs before a message goes to a device, with the message's serial number.
 */
@FunctionalInterface
public interface SendBeforeFunction {
    /**
     * Gets the serial number before the send, so a wait keyed on it exists before the answer can
     * come.
     */
    void execute(int msgSN);
}
