/*
 * Checks that the lkyw real-time service returns a monitor's last location together with the
 * billing device type stored in the monitor's Redis info hash. Two monitors get info hashes, but a
 * location message is fed through the gateway support for one of them only. The service is then
 * polled until it returns something. Ids built from System.nanoTime keep runs apart, and the info
 * hashes are deleted after each test.
 */
package com.zw.billing.service.lkyw.impl;

import com.zw.billing.dto.lkyw.BillingLocationForLkyw;
import com.zw.billing.service.lkyw.BillingLkywRealLTimeService;
import com.zw.platform.basic.constant.RedisKeyEnum;
import com.zw.platform.basic.core.RedisHelper;
import com.zw.protocol.DeviceGatewaySupport;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class BillingLkywRealLTimeServiceImplTest extends DeviceGatewaySupport {

    /**
     * The nanoTime suffix makes the ids unique per test instance; the second id is built from the
     * first, so both share the suffix.
     */
    private final String located = "located-" + System.nanoTime();

    private final String unlocated = located + "-none";

    @Autowired
    private BillingLkywRealLTimeService service;

    @AfterEach
    void clean() {
        RedisHelper.delete(RedisKeyEnum.MONITOR_INFO.ofs(Arrays.asList(located, unlocated)));
    }

    @Test
    void lastLocationsComeWithTheBillingDeviceType() throws Exception {
        for (String id : Arrays.asList(located, unlocated)) {
            // Each field is written on its own, so id, name and billingDeviceType are stored as
            // strings; the service must turn "1" into the int 1 checked below.
            RedisHelper.addToHash(RedisKeyEnum.MONITOR_INFO.of(id), "id", id);
            RedisHelper.addToHash(RedisKeyEnum.MONITOR_INFO.of(id), "name", "叉车" + id);
            RedisHelper.addToHash(RedisKeyEnum.MONITOR_INFO.of(id), "billingDeviceType", "1");
        }
        // Feeds a location message for the located monitor only, with latitude 29.65 and one
        // attached item whose gpsAttachInfoID, 242, is checked below.
        feed("{\"desc\":{\"messageType\":1,\"msgID\":512,\"monitorId\":\"" + located + "\"},\"data\":{\"msgBody\":"
            + "{\"latitude\":29.65,\"longitude\":91.1,\"speed\":12.5,\"time\":\"261212120000\",\"gpsAttachInfoList\":"
            + "[{\"gpsAttachInfoID\":242,\"driverCheckIn\":{\"number\":\"D1\"}}]}}}");

        List<BillingLocationForLkyw> locations;
        // The location is processed asynchronously, so the query repeats until it returns anything
        // or 20 seconds pass; on timeout the size assertion fails on an empty list.
        long end = System.currentTimeMillis() + 20_000;
        do {
            locations = service.getLkywCacheLocation(Arrays.asList(located, unlocated), false);
        } while (locations.isEmpty() && System.currentTimeMillis() < end);
        assertEquals(1, locations.size());
        BillingLocationForLkyw location = locations.get(0);
        assertEquals(located, location.getMonitorInfo().getMonitorId());
        assertEquals("叉车" + located, location.getMonitorInfo().getMonitorName());
        assertEquals(1, location.getBillingDeviceType());
        assertEquals(29.65, location.getGpsInfo().getLatitude());
        assertEquals(242, location.getGpsInfo().getGpsAttachInfoList().getJSONObject(0).getIntValue("gpsAttachInfoID"));
        // A monitor with an info hash but no location yields an empty list, not an entry without
        // GPS data.
        assertTrue(service.getLkywCacheLocation(Arrays.asList(unlocated), false).isEmpty());
    }
}
