package com.zw.platform.util.imports;

import com.zw.common.exception.BusinessException;

/**
 * An import that failed; the message is shown to the user.
 */
public class ZwImportException extends BusinessException {
    public ZwImportException(String msg) {
        // The message is passed unchanged to BusinessException.
        super(msg);
    }
}
