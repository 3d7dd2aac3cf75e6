package com.zw.platform.basic.dto;

import lombok.Data;

/**
 * A user with the name of its organization.
 */
@Data
public class UserDTO {

    private String uuid;

    /**
     * username is the parameter the settings keys of HistoryRedisKeyEnum take.
     */
    private String username;

    private String orgId;

    private String orgName;
}
