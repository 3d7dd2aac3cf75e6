package com.zw.platform.domain.vas.alram;

import com.alibaba.fastjson.JSONObject;

import lombok.Data;

/**
 * One IO alarm setting: its type, its parameters and how it is pushed.
 */
@Data
public class IoAlarmSettingDTO {

    private String alarmSettingType;

    private JSONObject parameterValue;

    private Integer alarmPush;
}
