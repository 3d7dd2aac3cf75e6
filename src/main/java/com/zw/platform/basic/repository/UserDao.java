/*
 * Looks up platform users by username, by uuid or by directory entry name.
 */
package com.zw.platform.basic.repository;

import com.zw.platform.basic.dto.UserDTO;
import com.zw.platform.domain.core.UserLdap;

/**
 * Users of the platform.
 */
public interface UserDao {

    UserLdap getByUsername(String username);

    UserDTO getByUuid(String uuid);

    UserDTO getByEntryDn(String entryDn);
}
