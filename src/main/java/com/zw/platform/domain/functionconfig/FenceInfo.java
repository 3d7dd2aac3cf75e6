package com.zw.platform.domain.functionconfig;

import lombok.Data;

/**
 * A fence (zw_m_fence_info): its type (the shape's table: zw_m_polygon ...) and the id of its shape.
 */
@Data
public class FenceInfo {
    private String id;
    private String type;
    private String shape;
    /** The shape's name. */
    private String fenceName;
}
