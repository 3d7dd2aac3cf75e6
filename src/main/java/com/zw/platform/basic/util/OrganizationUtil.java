package com.zw.platform.basic.util;

import com.zw.platform.domain.core.OrganizationLdap;

import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * Helpers over organization lists.
 */
public final class OrganizationUtil {
    private OrganizationUtil() {
    }

    /**
     * The organizations whose uuid is given and those above them, so the tree stays joined; in list order.
     */
    public static List<OrganizationLdap> filterOrgListByUuid(List<OrganizationLdap> orgList, Collection<String> uuids) {
        Set<String> dns = orgList.stream().filter(org -> uuids.contains(org.getUuid()))
            .map(OrganizationLdap::getEntryDN).collect(Collectors.toSet());
        // Keeps each org equal to a matched DN or one of its ancestors. The "," prefix keeps
        // "ou=a" from matching "ou=ba": for matched "ou=b,ou=a", "ou=a" is kept.
        return orgList.stream().filter(org -> dns.stream()
            .anyMatch(dn -> dn.equals(org.getEntryDN()) || dn.endsWith("," + org.getEntryDN())))
            .collect(Collectors.toList());
    }
}
