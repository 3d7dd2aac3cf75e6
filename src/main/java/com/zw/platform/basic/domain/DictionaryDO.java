package com.zw.platform.basic.domain;

import lombok.Data;

/**
 * An entry of a dictionary (type), e.g. TERMINAL_MANUFACTURER.
 */
@Data
public class DictionaryDO {
    private String id;
    private String type;
    /**
     * code and value of the entry within its type.
     */
    private String code;
    private String value;
}
