package com.zw.platform.util.imports.lock;

import com.zw.common.domain.JsonResultBean;

/**
 * A step of an import; a failed step writes the reason to the rows it refused.
 */
public interface BaseImportHandler {
    /**
     * Runs the step; the returned bean carries its outcome.
     */
    JsonResultBean execute();
}
