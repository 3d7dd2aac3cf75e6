package com.zw.platform.util.common;

import java.util.stream.Collectors;

import org.springframework.context.support.DefaultMessageSourceResolvable;
import org.springframework.validation.BindingResult;

/**
 * Turns Spring validation errors into one message.
 */
public final class SpringBindingResultWrapper {
    private SpringBindingResultWrapper() {
    }

    /** The errors' messages joined with commas. */
    public static String wrapErrors(BindingResult bindingResult) {
        // Global and field errors are taken alike, in the order Spring holds them; with no errors
        // the result is "".
        return bindingResult.getAllErrors().stream().map(DefaultMessageSourceResolvable::getDefaultMessage)
            .collect(Collectors.joining(","));
    }
}
