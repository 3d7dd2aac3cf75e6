/*
 * Looks up users through UserDao and derives facts about the current user taken from SystemHelper:
 * their organization, that organization's subtree, and monitor ids. getCurrentUserOrg feeds
 * getCurrentUserOrgList, which feeds getCurrentUserOrgIds, which getCurrentUserOrgVehicleIds uses
 * in turn. When there is no current user or organization, the list and set methods return an
 * empty, modifiable collection rather than null, so callers can stream or add to the result.
 */
package com.zw.platform.basic.service.impl;

import com.zw.common.SystemHelper;
import com.zw.platform.basic.dto.UserDTO;
import com.zw.platform.basic.repository.ConfigDao;
import com.zw.platform.basic.repository.GroupDao;
import com.zw.platform.basic.repository.OrganizationDao;
import com.zw.platform.basic.repository.UserDao;
import com.zw.platform.basic.service.OrganizationService;
import com.zw.platform.basic.service.UserService;
import com.zw.platform.domain.core.OrganizationLdap;
import com.zw.platform.domain.core.UserLdap;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class UserServiceImpl implements UserService {

    @Autowired
    private UserDao userDao;

    @Autowired
    private OrganizationDao organizationDao;

    @Autowired
    private OrganizationService organizationService;

    @Autowired
    private GroupDao groupDao;

    @Autowired
    private ConfigDao configDao;

    @Override
    public UserLdap getUserByUsername(String username) {
        return userDao.getByUsername(username);
    }

    @Override
    public UserDTO getUserByUuid(String uuid) {
        // A null uuid returns null without a query.
        return uuid == null ? null : userDao.getByUuid(uuid);
    }

    @Override
    public UserDTO getUserByEntryDn(String entryDn) {
        return userDao.getByEntryDn(entryDn);
    }

    @Override
    public UserDTO getCurrentUserInfo() {
        return getUserByUuid(SystemHelper.getCurrentUserUuid());
    }

    @Override
    public OrganizationLdap getCurrentUserOrg() {
        UserLdap user = SystemHelper.getCurrentUser();
        // The organization is found by the user's orgId; null when nobody is logged in.
        return user == null ? null : organizationService.getOrganizationByUuid(user.getOrgId());
    }

    @Override
    public List<OrganizationLdap> getCurrentUserOrgList() {
        OrganizationLdap org = getCurrentUserOrg();
        // The subtree is listed by the organization's entryDN; a new empty list when the user has
        // no organization.
        return org == null ? new ArrayList<>() : organizationDao.listWithChildren(org.getEntryDN());
    }

    @Override
    public List<String> getCurrentUserOrgIds() {
        return getCurrentUserOrgList().stream().map(OrganizationLdap::getUuid).collect(Collectors.toList());
    }

    @Override
    public Set<String> getCurrentUserMonitorIds() {
        String userId = SystemHelper.getCurrentUserUuid();
        // Monitor ids reached through the user's groups, copied into a new HashSet that callers
        // may change.
        return userId == null ? new HashSet<>() : new HashSet<>(groupDao.listUserMonitorIds(userId));
    }

    @Override
    public Set<String> getCurrentUserOrgVehicleIds() {
        List<String> orgIds = getCurrentUserOrgIds();
        // The query is skipped when the user has no organizations; otherwise the monitor ids
        // configured under those organizations are returned.
        return orgIds.isEmpty() ? new HashSet<>() : new HashSet<>(configDao.listOrgMonitorIds(orgIds));
    }
}
