/*
 * Reads the platform's organizations: all of them, one by uuid, or one organization's name by
 * uuid.
 */
package com.zw.platform.basic.service;

import com.zw.platform.domain.core.OrganizationLdap;

import java.util.List;

/**
 * Organizations of the platform.
 */
public interface OrganizationService {

    List<OrganizationLdap> getAllOrganization();

    OrganizationLdap getOrganizationByUuid(String uuid);

    String getOrgNameByUuid(String uuid);
}
