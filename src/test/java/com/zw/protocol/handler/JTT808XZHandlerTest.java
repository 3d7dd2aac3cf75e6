/*
 * Checks what a vehicle's general answer triggers. An answer to parameter setting 0x8103 makes the
 * platform send the vehicle's alarm settings, gathered from both templates bound to it, to the 809
 * platform as 0x1600 commands. The second answer in the test, to 0x8104, adds none, since exactly
 * two are expected. Every row the test needs is inserted under a per-instance id before the
 * answers are fed and deleted after the test.
 */
package com.zw.protocol.handler;

import com.alibaba.fastjson.JSONObject;
import com.zw.protocol.DeviceGatewaySupport;

import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;

import static org.junit.jupiter.api.Assertions.assertEquals;

class JTT808XZHandlerTest extends DeviceGatewaySupport {

    /**
     * Format arguments: monitorId, the answered serial and answerIDACK, the message id being
     * answered.
     */
    private static final String ANSWER = "{\"desc\":{\"messageType\":1,\"msgID\":1,\"monitorId\":\"%s\"},\"data\":"
        + "{\"msgHead\":{\"mobile\":\"13800000003\"},\"msgBody\":{\"msgSNACK\":%d,\"answerIDACK\":%d,\"result\":0}}}";

    /**
     * Unique per test instance; it keys every inserted row and the cleanup.
     */
    private final String id = "xz-" + System.nanoTime();

    @Autowired
    private JdbcTemplate jdbc;

    @AfterEach
    void clean() {
        // Deletes by the same id, so rows from a failed run do not linger for the next one.
        jdbc.update("DELETE FROM zw_m_809_setting WHERE id = ?", id);
        jdbc.update("DELETE FROM zw_m_809_forward_config WHERE setting_id = ?", id);
        jdbc.update("DELETE FROM zw_m_vehicle_info WHERE id = ?", id);
        jdbc.update("DELETE FROM zw_m_alarm_param_template WHERE id IN (?, ?)", id, id + "F");
        jdbc.update("DELETE FROM zw_m_alarm_template_monitor WHERE monitor_id = ?", id);
    }

    @Test
    void answerToParameterSettingSendsTheAlarmSettingsUpAndAnotherAnswerNothing() throws Exception {
        String brand = "藏" + id;
        jdbc.update("INSERT INTO zw_m_809_setting VALUES (?, '10.0.0.10', 9003, 1)", id);
        jdbc.update("INSERT INTO zw_m_809_forward_config VALUES (?, ?)", id, id);
        // The brand is unique per run, so the 0x1600 commands for this vehicle can be picked out
        // by their text.
        jdbc.update("INSERT INTO zw_m_vehicle_info (id, brand, plate_color) VALUES (?, ?, 2)", id, brand);
        // The speeding setting in one template, the fatigue settings in another
        jdbc.update("INSERT INTO zw_m_alarm_param_template VALUES (?, ?)", id, "{\"terminalAlarmList\":["
            + "{\"alarmSettingType\":\"1\",\"parameterValue\":{\"param1\":80,\"param2\":10}}]}");
        jdbc.update("INSERT INTO zw_m_alarm_param_template VALUES (?, ?)", id + "F", "{\"terminalAlarmList\":["
            + "{\"alarmSettingType\":\"2\",\"parameterValue\":{\"param1\":14400,\"param2\":1200}},"
            + "{\"alarmSettingType\":\"18\",\"parameterValue\":{\"param1\":28800}}]}");
        // Binds both templates to the one monitor, so the settings sent come from the two
        // templates together.
        jdbc.update("INSERT INTO zw_m_alarm_template_monitor VALUES (?, ?), (?, ?)", id, id, id + "F", id);
        feed(String.format(ANSWER, id, 1, 0x8104));
        // The 0x8104 answer is fed first. If it sent anything, the count of two below would fail.
        feed(String.format(ANSWER, id, 2, 0x8103));

        // 5636 is 0x1604. The test expects the speeding command (0x1603) first, so once this
        // second one is printed both should be in the output.
        awaitPrinted(line -> line.contains(brand) && line.contains("\"dataType\":5636"));
        List<JSONObject> sent = commands(0x1600, brand);
        assertEquals(2, sent.size());
        JSONObject speeding = sent.get(0).getJSONObject("data").getJSONObject("msgBody");
        assertEquals(0x1603, speeding.getIntValue("dataType"));
        assertEquals(80, speeding.getJSONObject("data").getIntValue("maxSpeed"));
        assertEquals(10, speeding.getJSONObject("data").getIntValue("duration"));
        // Mapping seen here: setting 2's param1 (14400) becomes maxSpeed and its param2 (1200)
        // becomes minRest. Setting 18's param1 (28800) becomes duration, taken from the other list
        // entry of the same template.
        JSONObject fatigue = sent.get(1).getJSONObject("data").getJSONObject("msgBody").getJSONObject("data");
        assertEquals(14400, fatigue.getIntValue("maxSpeed"));
        assertEquals(1200, fatigue.getIntValue("minRest"));
        assertEquals(28800, fatigue.getIntValue("duration"));
        // The desc of the command names the 809 setting by its id as t809PlatId.
        assertEquals(id, sent.get(1).getJSONObject("desc").getString("t809PlatId"));
    }
}
