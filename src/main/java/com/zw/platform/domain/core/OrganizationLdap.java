package com.zw.platform.domain.core;

import lombok.Data;

/**
 * An organization, read from the sys_organization table (the platform once kept them in a directory).
 */
@Data
public class OrganizationLdap {

    private String uuid;

    private String name;

    /**
     * Directory-style distinguished name; an organization's children end with ",<its entryDN>".
     */
    private String entryDN;

    /**
     * Organizational unit; the root of the tree has the ou "organization".
     */
    private String ou;

    private String orgNumber;

    private String operation;

    private String organizationCode;

    private String upOrganizationCode;

    private String managerOrganizationCode;

    private String areaNumber;

    private String operatingState;

    private String principal;

    private String principalPhone;

    private String contactName;

    private String phone;

    /**
     * The parent's entryDN; null for the root.
     */
    public String getPid() {
        // The parent is everything after the first comma: "ou=b,ou=a,ou=organization" gives
        // "ou=a,ou=organization". A null DN, or one without a comma, gives null.
        int comma = entryDN == null ? -1 : entryDN.indexOf(',');
        return comma < 0 ? null : entryDN.substring(comma + 1);
    }
}
