package com.zw.talkback.util.common;

import com.zw.common.domain.JsonResultBean;

/**
 * An action that builds the whole {@link JsonResultBean} answer itself.
 */
@FunctionalInterface
public interface QueryResultBeanFunction {
    /**
     * ControllerTemplate returns this answer unchanged, whether it is a success or a failure.
     */
    JsonResultBean execute() throws Exception;
}
