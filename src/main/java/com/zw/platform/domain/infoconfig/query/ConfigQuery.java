package com.zw.platform.domain.infoconfig.query;

import com.zw.platform.basic.dto.query.BasePageQuery;

import lombok.Data;

/**
 * The binding list page: groupType 1 lists an organization, 2 a group, anything else all by keyword.
 */
@Data
public class ConfigQuery extends BasePageQuery {
    private Integer groupType;
    /**
     * An organization uuid or a group id, depending on groupType.
     */
    private String groupId;
}
