package com.zw.platform.dto.fence;

import lombok.Data;

/**
 * A fence in a list: id, name and type name.
 */
@Data
public class FenceListDTO {
    private String fenceInfoId;
    private String fenceName;
    /**
     * The type's name for display, as the class says.
     */
    private String fenceType;
}
