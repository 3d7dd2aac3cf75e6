package com.zw.platform.basic.dto;

import lombok.Data;

/**
 * A group (assignment) of monitors in an organization.
 */
@Data
public class GroupDTO {
    private String id;
    private String name;
    private String orgId;
    private String orgName;
    /**
     * The counts are Integer, so they are null when not filled in.
     */
    private Integer monitorCount;
    private Integer onLineMonitorCount;
}
