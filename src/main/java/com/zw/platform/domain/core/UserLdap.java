package com.zw.platform.domain.core;

import lombok.Data;

/**
 * A platform user, read from the sys_user table (the platform once kept users in a directory).
 */
@Data
public class UserLdap {

    private String uuid;

    private String username;

    private String password;

    /**
     * Uuid of the organization the user belongs to.
     */
    private String orgId;

    /**
     * Comma-separated authorities granted to the user.
     */
    private String authorities;
}
