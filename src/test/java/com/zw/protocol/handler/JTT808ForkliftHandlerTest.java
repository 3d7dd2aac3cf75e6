package com.zw.protocol.handler;

import com.alibaba.fastjson.JSONObject;
import com.zw.adas.domain.riskManagement.AdasRiskEventInfo;
import com.zw.adas.push.cache.AdasSubscribeTable;
import com.zw.protocol.DeviceGatewaySupport;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

class JTT808ForkliftHandlerTest extends DeviceGatewaySupport {

    /**
     * Format arguments in order: messageType, monitor id suffix, device id suffix,
     * alarmSign.alarmId and alarm number suffix.
     */
    private static final String ALARM = "{\"desc\":{\"messageType\":%d,\"msgID\":3073,\"monitorId\":\"m-%s\","
        + "\"deviceId\":\"d-%s\"},\"data\":{\"msgHead\":{\"mobile\":\"13800000001\",\"deviceType\":\"11\"},"
        + "\"msgBody\":{\"alarmSign\":{\"alarmId\":\"%s\",\"terminalId\":\"T1\"},\"alarmNumer\":\"N-%s\"}}}";

    @Autowired
    private AdasSubscribeTable subscribeTable;

    @Test
    void alarmAsksForItsAttachmentsAndAn809MessageIsIgnored() throws Exception {
        String id = "alarm-" + System.nanoTime();
        feed(String.format(ALARM, 2, id, id, id + "-809", id));
        feed(String.format(ALARM, 1, id, id, id, id));

        // Commands are told apart by the device id "d-" plus the run's id inside their text.
        JSONObject body = awaitCommand(0x9208, "d-" + id).getJSONObject("data").getJSONObject("msgBody");
        assertEquals("127.0.0.1", body.getString("ftpUrl"));
        assertEquals(21, body.getIntValue("tcpPort"));
        // The command's alarmNumer carries the incoming alarmSign.alarmId, while the subscription
        // below keeps the incoming alarmNumer "N-" plus the id.
        assertEquals(id, body.getString("alarmNumer"));
        assertEquals("T1", body.getJSONObject("alarmSign").getString("terminalId"));
        AdasRiskEventInfo subscription = subscribeTable.get(id);
        assertEquals("m-" + id, subscription.getVehicleId());
        assertEquals("N-" + id, subscription.getAlarmId());
        assertNull(subscribeTable.get(id + "-809"));
        // Counts every 0x9208 printed so far for this device, so a command for the messageType 2
        // copy would make this 2.
        assertEquals(1, commands(0x9208, "d-" + id).size());
    }
}
