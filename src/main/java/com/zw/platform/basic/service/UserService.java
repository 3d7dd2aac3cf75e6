package com.zw.platform.basic.service;

import com.zw.platform.basic.dto.UserDTO;
import com.zw.platform.domain.core.OrganizationLdap;
import com.zw.platform.domain.core.UserLdap;

import java.util.List;
import java.util.Set;

/**
 * Users of the platform and what the signed-in user may see.
 */
public interface UserService {

    UserLdap getUserByUsername(String username);

    UserDTO getUserByUuid(String uuid);

    UserDTO getUserByEntryDn(String entryDn);

    /**
     * The signed-in user.
     */
    UserDTO getCurrentUserInfo();

    OrganizationLdap getCurrentUserOrg();

    /**
     * The signed-in user's organization and all organizations below it.
     */
    List<OrganizationLdap> getCurrentUserOrgList();

    /**
     * Ids of the signed-in user's organizations; getProfessionalSelect returns nothing when the
     * list is empty.
     */
    List<String> getCurrentUserOrgIds();

    /** Ids of the bound monitors in the groups assigned to the signed-in user, as a new set. */
    Set<String> getCurrentUserMonitorIds();

    /** Ids of the bound monitors of the signed-in user's organizations, as a new set. */
    Set<String> getCurrentUserOrgVehicleIds();
}
