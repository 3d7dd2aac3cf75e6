package com.zw.platform.domain.connectionparamsset_809;

import lombok.Data;

/**
 * An 809 platform link: address, center id and protocol (Jtt809Protocol id).
 */
@Data
public class PlantParam {

    private String id;

    private String ip;

    private Integer centerId;

    /**
     * Read through Jtt809Protocol.get, which gives null for an unknown id.
     */
    private Integer protocolType;
}
