package com.zw.platform.domain.basicinfo;

import lombok.Data;

/**
 * A terminal model of a manufacturer.
 */
@Data
public class TerminalTypeInfo {
    private String id;
    private String terminalManufacturer;
    /**
     * The model's name; id identifies the row.
     */
    private String terminalType;
}
