/*
 * Builds a new JSON object from an alarm setting's parameter values for one alarm pos. The
 * setting's own object is only read, and the static table is filled once when the class loads.
 */
package com.zw.platform.util.alarm.template;

import com.alibaba.fastjson.JSONObject;
import com.zw.platform.domain.vas.alram.AlarmParameterSettingDTO;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

/**
 * 平台报警设置按报警类型取参数: 表中的报警类型只取所列参数, 其余取全部参数, 均带推送方式
 */
public class AlarmTemplateParamStrategy {

    private static final Map<String, List<String>> POS_PARAMS = new HashMap<>();

    static {
        POS_PARAMS.put("8201", Arrays.asList("param1"));
        POS_PARAMS.put("8202", Arrays.asList("param2"));
    }

    public static JSONObject getParamEntity(String pos, AlarmParameterSettingDTO setting) {
        // A null parameter value gives an empty object, so only pushType is returned.
        JSONObject values = Optional.ofNullable(setting.getParameterValue()).orElse(new JSONObject());
        JSONObject result = new JSONObject();
        List<String> names = POS_PARAMS.get(pos);
        values.forEach((name, value) -> {
            // For pos 8201 with values {param1:5, param2:6} only param1 is kept; for an unlisted
            // pos such as 9999 both are kept.
            if (names == null || names.contains(name)) {
                result.put(name, value);
            }
        });
        // Put last, so pushType replaces any parameter of that name.
        result.put("pushType", setting.getAlarmPush());
        return result;
    }
}
