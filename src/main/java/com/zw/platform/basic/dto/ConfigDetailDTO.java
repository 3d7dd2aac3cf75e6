package com.zw.platform.basic.dto;

import java.util.Date;
import java.util.List;

import lombok.Data;

/**
 * A binding read from the database with its groups and when and by whom it was made.
 */
@Data
public class ConfigDetailDTO extends BindDTO {
    /**
     * The groups as objects, alongside the comma-separated groupId and groupName.
     */
    private List<GroupDTO> groupList;
    private Date createDataTime;
    private String createDataUsername;
}
