/*
 * Checks how an alarm parameter template is flattened into Redis hash content. The template is
 * parsed from JSON with terminal, platform, device IO and video lists. In the result, each alarm
 * type code maps to the JSON of its parameters plus the setting's alarmPush, stored as pushType. A
 * setting can fan out to several codes, and a setting with no parameterValue yields only the
 * pushType.
 */
package com.zw.platform.util.alarm.template;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zw.platform.domain.vas.alram.template.AlarmParameterItemDO;

import java.util.Map;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

class AlarmTemplateParamAnalysisUtilsTest {

    @Test
    void templateBecomesRedisHashContentWithPushTypes() {
        // Setting "77" appears twice, with alarmPush 1 and then 2. The expected hash holds
        // pushType 2 for 7701 to 7703, so the later entry is the one kept.
        AlarmParameterItemDO template = JSON.parseObject("{"
            + "\"terminalAlarmList\":[{\"alarmSettingType\":\"1\",\"parameterValue\":{\"param1\":80,\"param2\":10},"
            + "\"alarmPush\":1},{\"alarmSettingType\":\"67\",\"alarmPush\":2}],"
            + "\"platformAlarmList\":[{\"alarmSettingType\":\"82\",\"parameterValue\":{\"param1\":5,\"param2\":30},"
            + "\"alarmPush\":0},{\"alarmSettingType\":\"77\",\"alarmPush\":1},{\"alarmSettingType\":\"77\",\"alarmPush\":2}],"
            + "\"deviceIoAlarmList\":[{\"alarmSettingType\":\"14000\",\"parameterValue\":{\"param1\":1},\"alarmPush\":1}],"
            + "\"videoAlarmList\":[{\"alarmSettingType\":\"127\",\"parameterValue\":{\"param1\":3},\"alarmPush\":2},"
            + "{\"alarmSettingType\":\"12401\",\"alarmPush\":0}]}", AlarmParameterItemDO.class);

        Map<String, String> hash = AlarmTemplateParamAnalysisUtils.getParamSaveRedisContent(template);

        JSONObject actual = new JSONObject();
        // Each hash value is parsed back into JSON, so the comparison ignores key order and number
        // formatting inside the stored strings.
        hash.forEach((alarmType, param) -> actual.put(alarmType, JSON.parseObject(param)));
        String speeding = "{\"param1\":80,\"param2\":10,\"pushType\":1}";
        String video = "{\"param1\":3,\"pushType\":2}";
        String push0 = "{\"pushType\":0}";
        String push1 = "{\"pushType\":1}";
        String push2 = "{\"pushType\":2}";
        // Worked fan-out: setting "1" gives the same params under "1" and "13", and "67" gives
        // 6701 and 6702. Setting "82" with param1 5 and param2 30 splits into 8201 with param1
        // only, 8202 with param2 only, and 218 with both.
        JSONObject expected = JSON.parseObject("{\"1\":" + speeding + ",\"13\":" + speeding
            + ",\"6701\":" + push2 + ",\"6702\":" + push2 + ",\"14411\":" + push2
            + ",\"8201\":{\"param1\":5,\"pushType\":0},\"8202\":{\"param2\":30,\"pushType\":0}"
            + ",\"218\":{\"param1\":5,\"param2\":30,\"pushType\":0}"
            + ",\"7701\":" + push2 + ",\"7702\":" + push2 + ",\"7703\":" + push2
            + ",\"14000\":{\"param1\":1,\"pushType\":1}"
            + ",\"12711\":" + video + ",\"12712\":" + video + ",\"12721\":" + video + ",\"12722\":" + video
            + ",\"12401\":" + push0 + ",\"15201\":" + push2 + ",\"15202\":" + push2
            + ",\"62001\":" + push1 + ",\"62002\":" + push1 + ",\"62003\":" + push1 + ",\"62004\":" + push1
            + ",\"62005\":" + push1 + "}");
        assertEquals(expected, actual);
    }
}
