package com.zw.platform.dto.protocol;

import lombok.Data;

/**
 * Data sent up to an 809 platform as raw bytes.
 */
@Data
public class UpInfo {

    /**
     * Lombok's accessors hand out this same array, so changing it after set changes what is sent.
     */
    private byte[] bytes;
}
