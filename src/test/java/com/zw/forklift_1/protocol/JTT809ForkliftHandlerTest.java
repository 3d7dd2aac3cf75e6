/*
 * Feeds three JSON enterprise-info requests into the device gateway. Only the request that names
 * an existing organization, on a platform whose setting id matches, is checked to get a 0x1600
 * reply. That reply carries the organization's static information as GBK text wrapped in Base64.
 * Setting rows and the organization are keyed by a per-instance id and deleted after each test.
 */
package com.zw.forklift_1.protocol;

import com.alibaba.fastjson.JSONObject;
import com.zw.protocol.DeviceGatewaySupport;

import java.util.Base64;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class JTT809ForkliftHandlerTest extends DeviceGatewaySupport {

    /**
     * Format arguments, in order: platform id, message serial number, owner organization number.
     */
    private static final String REQUEST = "{\"desc\":{\"messageType\":2,\"msgID\":38402,\"t809PlatId\":\"%s\"},"
        + "\"data\":{\"msgHead\":{\"msgSn\":%d},\"msgBody\":{\"owersId\":\"%s\"}}}";

    /**
     * The nanoTime suffix keeps rows unique between runs; clean deletes by prefix so the "-xz" row
     * goes too.
     */
    private final String id = "platform-" + System.nanoTime();

    @Autowired
    private JdbcTemplate jdbc;

    @AfterEach
    void clean() {
        jdbc.update("DELETE FROM zw_m_809_setting WHERE id LIKE ?", id + "%");
        jdbc.update("DELETE FROM sys_organization WHERE uuid = ?", id);
    }

    @Test
    void enterpriseRequestIsAnsweredWithTheOrganizationsStaticInformation() throws Exception {
        // Columns are unnamed, so the values follow the table's column order; the row for id has
        // 9001, which the reply reports as msgGNSSCenterId.
        jdbc.update("INSERT INTO zw_m_809_setting VALUES (?, '10.0.0.9', 9001, 3), (?, '10.0.0.8', 9002, 1)", id,
            id + "-xz");
        jdbc.update("INSERT INTO sys_organization (uuid, name, entry_dn, org_number, operation, principal) "
            + "VALUES (?, '叉车物流', ?, ?, '物流', '张三')", id, "ou=" + id + ",ou=organization", "N" + id);
        // The three requests are sent in order: the matching organization from the "-xz" platform,
        // an unknown organization from id, and then the match from id, whose serial 3 the reply
        // must echo.
        feed(String.format(REQUEST, id + "-xz", 1, "N" + id));
        feed(String.format(REQUEST, id, 2, "no-such-org"));
        feed(String.format(REQUEST, id, 3, "N" + id));

        JSONObject reply = awaitCommand(0x1600, id);
        assertEquals(id, reply.getJSONObject("desc").getString("t809PlatId"));
        assertEquals(9001, reply.getJSONObject("data").getJSONObject("msgHead").getIntValue("msgGNSSCenterId"));
        JSONObject body = reply.getJSONObject("data").getJSONObject("msgBody");
        assertEquals(3, body.getIntValue("sourceMsgSn"));
        assertEquals(0x1607, body.getIntValue("dataType"));
        byte[] text = Base64.getDecoder().decode(body.getJSONObject("data").getString("bytes"));
        // dataLength counts encoded bytes, not characters; each Chinese character takes two bytes
        // in GBK.
        assertEquals(text.length, body.getIntValue("dataLength"));
        assertTrue(new String(text, "GBK").startsWith("OWERS_ID:=N" + id + ";OWERS_NAME:=叉车物流;TRANS_TYPE:=001;"));
        // Exactly one reply is recorded for this platform id, so the unknown-organization request
        // got none.
        assertEquals(1, commands(0x1600, id).size());
    }
}
