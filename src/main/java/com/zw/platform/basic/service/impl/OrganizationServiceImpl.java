/*
 * Reads organizations through OrganizationDao and, as a CacheService, loads every organization's
 * name into its cache hash.
 */
package com.zw.platform.basic.service.impl;

import com.zw.platform.basic.constant.RedisKeyEnum;
import com.zw.platform.basic.core.RedisHelper;
import com.zw.platform.basic.repository.OrganizationDao;
import com.zw.platform.basic.service.CacheService;
import com.zw.platform.basic.service.OrganizationService;
import com.zw.platform.domain.core.OrganizationLdap;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class OrganizationServiceImpl implements OrganizationService, CacheService {

    @Autowired
    private OrganizationDao organizationDao;

    @Override
    public List<OrganizationLdap> getAllOrganization() {
        return organizationDao.listAll();
    }

    @Override
    public OrganizationLdap getOrganizationByUuid(String uuid) {
        // A null uuid returns null without a query.
        return uuid == null ? null : organizationDao.getByUuid(uuid);
    }

    @Override
    public String getOrgNameByUuid(String uuid) {
        OrganizationLdap organization = getOrganizationByUuid(uuid);
        // Null both for a null uuid and for a uuid with no organization.
        return organization == null ? null : organization.getName();
    }

    /**
     * Writes each organization's hash ORGANIZATION_INFO:<uuid> (field name).
     */
    @Override
    public void initCache() {
        // Reads all organizations from the DAO and writes one hash per organization.
        organizationDao.listAll().forEach(
            org -> RedisHelper.addToHash(RedisKeyEnum.ORGANIZATION_INFO.of(org.getUuid()), "name", org.getName()));
    }
}
