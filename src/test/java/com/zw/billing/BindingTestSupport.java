package com.zw.billing;

import com.zw.platform.basic.dto.ConfigDTO;

import java.time.LocalDate;
import java.util.UUID;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.authority.AuthorityUtils;
import org.springframework.security.core.context.SecurityContextHolder;

/**
 * A signed-in user of an organization of its own, with a group assigned to it and 100 days of location terminal
 * balance, for the binding tests.
 */
public abstract class BindingTestSupport {
    @Autowired
    protected JdbcTemplate jdbc;

    /**
     * Base 36 of nanoTime keeps names, usernames and DNs distinct between test instances.
     */
    protected final String tag = Long.toString(System.nanoTime(), 36);
    protected final String userId = UUID.randomUUID().toString();
    protected final String orgId = UUID.randomUUID().toString();
    protected final String groupId = UUID.randomUUID().toString();

    @BeforeEach
    void createUser() {
        createUser(jdbc, "企业" + tag, tag, userId, orgId, groupId);
    }

    /** The organization of the name with a user u + tag (signed in), a group assigned to it and 100 days of balance. */
    public static void createUser(JdbcTemplate jdbc, String org, String tag, String userId, String orgId,
        String groupId) {
        jdbc.update("INSERT INTO sys_organization (uuid, name, entry_dn, ou) VALUES (?, ?, ?, ?)", orgId, org,
            "ou=" + tag + ",ou=organization", tag);
        jdbc.update("INSERT INTO sys_user (uuid, username, password, entry_dn, org_id) VALUES (?, ?, '{noop}secret', ?, ?)",
            userId, "u" + tag, "uid=u" + tag + ",ou=" + tag + ",ou=organization", orgId);
        jdbc.update("INSERT INTO zw_m_assignment (id, name, org_id) VALUES (?, ?, ?)", groupId, "分组" + tag, orgId);
        // Column order is group, then user.
        jdbc.update("INSERT INTO zw_m_assignment_user VALUES (?, ?)", groupId, userId);
        // Gives device type 0, the type balance() reads and config bills, a value of 100.
        jdbc.update("INSERT INTO zw_m_user_billing_duration VALUES (?, 0, 100)", userId);
        // Must match sys_user's username "u" + tag.
        signIn("u" + tag);
    }

    @AfterEach
    void signOut() {
        // Clears the login so the next test does not inherit it.
        SecurityContextHolder.clearContext();
    }

    protected static void signIn(String username) {
        // No password and no authorities; only the username identifies the user.
        SecurityContextHolder.getContext().setAuthentication(
            new UsernamePasswordAuthenticationToken(username, null, AuthorityUtils.NO_AUTHORITIES));
    }

    protected int balance() {
        return jdbc.queryForObject("SELECT duration_value FROM zw_m_user_billing_duration WHERE user_id = ? AND device_type = 0",
            Integer.class, userId);
    }

    /** A vehicle binding in the user's group from today for the given days; numbers made from the name. */
    protected ConfigDTO config(String name, int days) {
        ConfigDTO config = new ConfigDTO();
        config.setName(name + tag);
        config.setPlateColor(2);
        config.setOrgId(orgId);
        config.setGroupId(groupId);
        config.setDeviceNumber("D" + name + tag);
        config.setDeviceType("1");
        // The hash has at most 10 digits, and the zeros pad short ones. For example, a hash of
        // -12345 gives "11234500000". The same name always gives the same number.
        config.setSimCardNumber(("1" + Math.abs((name + tag).hashCode()) + "0000000000").substring(0, 11));
        config.setBillingDeviceType(0);
        config.setBillingDate(LocalDate.now().toString());
        // Expires days after today.
        config.setExpireDate(LocalDate.now().plusDays(days).toString());
        return config;
    }
}
