package com.zw.common.exception;

import lombok.Getter;

/**
 * A business failure whose message is shown to the user.
 */
@Getter
public class BusinessException extends RuntimeException {
    private final String code;

    public BusinessException(String msg) {
        // The code is null for message-only failures.
        this(null, msg);
    }

    public BusinessException(String code, String msg) {
        super(msg);
        this.code = code;
    }
}
