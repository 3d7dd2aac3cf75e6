package com.zw.platform.basic.service;

import com.zw.platform.basic.dto.UserDTO;
import com.zw.platform.domain.core.OrganizationLdap;
import com.zw.platform.domain.core.UserLdap;

import java.util.List;

/**
 * Users of the platform and what the signed-in user may see.
 */
public interface UserService {

    UserLdap getUserByUsername(String username);

    UserDTO getUserListByUuid(String uuid);

    UserDTO getUserByEntryDn(String entryDn);

    UserDTO getCurrentUserInfo();

    OrganizationLdap getCurrentUserOrg();

    /**
     * The signed-in user's organization and all organizations below it.
     */
    List<OrganizationLdap> getCurrentUseOrgList();

    List<String> getCurrentUserOrgIds();
}
