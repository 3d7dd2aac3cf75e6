package com.zw.platform.domain.functionconfig.form;

import lombok.Data;

/**
 * A polygon shape (zw_m_polygon): its vertices as comma-separated longitudes and latitudes, its kind (type, e.g.
 * 工作区域) and organization (groupId).
 */
@Data
public class PolygonForm {
    private String polygonId;
    private String name;
    private String type;
    /**
     * One longitude per vertex, in the same order and count as latitudes.
     */
    private String longitudes;
    private String latitudes;
    private String groupId;
}
