package com.zw.forklift.dto.req;

import lombok.Data;

/**
 * The driver tree request: searchModel 0 searches organizations by name, 1 drivers by name.
 */
@Data
public class ForkliftDriverTreeReq {
    /**
     * searchValue is matched against organization names for 0, driver names for 1.
     */
    private Integer searchModel;
    private String searchValue;
}
