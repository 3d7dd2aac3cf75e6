package com.zw.platform.domain.vas.alram;

import com.alibaba.fastjson.JSONObject;

import lombok.Data;

/**
 * One alarm setting: its type, its parameters (param1, param2 ...) and how it is pushed.
 */
@Data
public class AlarmParameterSettingDTO {

    private String alarmSettingType;

    private JSONObject parameterValue;

    private Integer alarmPush;
}
