package com.zw.platform.dto.paas;

import lombok.Data;

/**
 * An answer of the PaaS cloud: code 0 is a success carrying data, any other code a failure with its message.
 */
@Data
public class PaasCloudResultDTO<T> {
    private Integer code;
    private String message;
    /**
     * Read it only after checking that code is 0; a failure need not carry data.
     */
    private T data;
}
