package com.zw.talkback.util.common;

/**
 * An action without a result that may throw.
 */
@FunctionalInterface
public interface ActionFunction {
    /**
     * Checked exceptions may escape, and ControllerTemplate turns them into a failed answer.
     */
    void execute() throws Exception;
}
