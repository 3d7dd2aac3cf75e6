/*
 * Base for forklift tests connected to the device gateway support. Before each test it creates a
 * user of a new organization with one group through BindingTestSupport.createUser and reloads the
 * organization cache. After each test it clears the security context. Subclasses build driver
 * requests, look up driver ids, bind a forklift to an F343 terminal and wait until it is online,
 * and feed the device's general answers back through feed.
 */
package com.zw.forklift_1;

import com.zw.billing.BindingTestSupport;
import com.zw.common.utils.MonitorUtils;
import com.zw.forklift_1.dto.driver.req.ForkliftDriverAddDTO;
import com.zw.forklift_1.service.impl.proxy.ForkliftDriverInfoServiceImplProxy;
import com.zw.platform.basic.dto.BindDTO;
import com.zw.platform.basic.dto.ConfigDTO;
import com.zw.platform.basic.service.CacheService;
import com.zw.platform.basic.service.ConfigService;
import com.zw.platform.util.common.VehicleUtil;
import com.zw.protocol.DeviceGatewaySupport;

import java.io.IOException;
import java.time.LocalDate;
import java.util.UUID;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.security.core.context.SecurityContextHolder;

/**
 * The program linked to the gateway stand-in, signed in as a user of an organization of its own (in the
 * organization cache) with a group: makes drivers and forklifts bound to an F343 device and online.
 */
public abstract class ForkliftTestSupport extends DeviceGatewaySupport {

    /**
     * The device's answer message. Its placeholders are, in order, the monitor id, the device id,
     * the SIM number and the serial number being answered; result 0 marks success.
     */
    protected static final String ANSWER = "{\"desc\":{\"messageType\":1,\"msgID\":1,\"monitorId\":\"%s\","
        + "\"deviceId\":\"%s\"},\"data\":{\"msgHead\":{\"mobile\":\"%s\"},\"msgBody\":{\"msgSNACK\":%d,\"result\":0}}}";

    @Autowired
    protected JdbcTemplate jdbc;

    @Autowired
    protected ForkliftDriverInfoServiceImplProxy driverService;

    @Autowired
    private ConfigService configService;

    @Autowired
    @Qualifier("organizationServiceImpl")
    private CacheService organizationCache;

    /**
     * Base-36 nanoTime, unique per instance, appended to names and numbers so tests sharing the
     * database don't clash.
     */
    protected final String tag = Long.toString(System.nanoTime(), 36);
    protected final String orgId = UUID.randomUUID().toString();
    private final String groupId = UUID.randomUUID().toString();

    @BeforeEach
    void signIn() {
        BindingTestSupport.createUser(jdbc, "叉车企业" + tag, tag, UUID.randomUUID().toString(), orgId, groupId);
        // Reloads the organization cache so that it holds the organization created just above.
        organizationCache.initCache();
    }

    @AfterEach
    void signOut() {
        // Clears the signed-in user so the next test doesn't run as this one's.
        SecurityContextHolder.clearContext();
    }

    protected ForkliftDriverAddDTO driver(String name, String credentialNum, int workStatus, int expiresInDays) {
        ForkliftDriverAddDTO driver = new ForkliftDriverAddDTO();
        driver.setName(name);
        driver.setCredentialNum(credentialNum);
        driver.setOrgId(orgId);
        driver.setWorkStatus(workStatus);
        // The expiry is relative to today, so a negative expiresInDays gives an already-expired
        // credential.
        driver.setCredentialExpireDate(LocalDate.now().plusDays(expiresInDays));
        return driver;
    }

    protected String driverId(String credentialNum) {
        // queryForObject throws when no row or more than one row matches, so each credential
        // number must be unique; the tag in the numbers serves that.
        return jdbc.queryForObject("SELECT id FROM zw_m_forklift_driver_info WHERE credential_num = ?", String.class,
            credentialNum);
    }

    /** A vehicle bound in the user's group to an F343 device, with a location at the stand-in (online). */
    protected BindDTO forklift() throws IOException {
        String typeId = UUID.randomUUID().toString();
        // A new terminal type of model F343 for every call, its manufacturer made unique by the
        // tag.
        jdbc.update("INSERT INTO zw_m_terminal_type_info (id, terminal_manufacturer, terminal_type) VALUES (?, ?, ?)",
            typeId, "F3" + tag, "F343");
        ConfigDTO config = new ConfigDTO();
        config.setName("叉" + tag);
        config.setPlateColor(2);
        config.setOrgId(orgId);
        config.setGroupId(groupId);
        config.setDeviceNumber("D" + tag);
        config.setDeviceType("1");
        config.setTerminalTypeId(typeId);
        // Builds an 11-digit SIM number from "1", the tag's hash and zeros: a hash of 123456 gives
        // "11234560000000000", which is cut to "11234560000".
        config.setSimCardNumber(("1" + Math.abs(tag.hashCode()) + "0000000000").substring(0, 11));
        config.setBillingDeviceType(0);
        config.setBillingDate(LocalDate.now().toString());
        // Billing starts today and the service expires in ten days.
        config.setExpireDate(LocalDate.now().plusDays(10).toString());
        configService.add(config);
        // A location message for the new monitor; once it is processed, the monitor counts as
        // online.
        feed("{\"desc\":{\"messageType\":1,\"msgID\":512,\"monitorId\":\"" + config.getId()
            + "\"},\"data\":{\"msgBody\":{\"longitude\":104.06,\"latitude\":30.54}}}");
        // Spins with Thread.yield for up to 10 seconds; if the monitor never comes online, the
        // binding is still returned and later steps fail instead.
        long end = System.currentTimeMillis() + 10_000;
        while (!MonitorUtils.isOnLine(config.getId()) && System.currentTimeMillis() < end) {
            Thread.yield();
        }
        // Returns the binding as kept in Redis, which carries the device id and SIM number that
        // answer() needs.
        return VehicleUtil.getBindInfoByRedis(config.getId());
    }

    /** The device's successful general answer (0x0001) to the forklift's message of this serial number. */
    protected static void answer(BindDTO forklift, int msgSN) throws IOException {
        // msgSN must be the serial number of the platform message being answered, taken from that
        // command's msgHead.
        feed(String.format(ANSWER, forklift.getId(), forklift.getDeviceId(), forklift.getSimCardNumber(), msgSN));
    }
}
