package com.zw.platform.basic.repository;

import com.zw.platform.domain.core.OrganizationLdap;

import java.util.List;

/**
 * Organizations of the platform.
 */
public interface OrganizationDao {

    /**
     * Every organization, whoever is signed in.
     */
    List<OrganizationLdap> listAll();

    OrganizationLdap getByUuid(String uuid);

    /**
     * The organization with the given distinguished name and all organizations below it.
     */
    List<OrganizationLdap> listWithChildren(String entryDn);
}
