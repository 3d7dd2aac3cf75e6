/*
 * Maps each alarm setting type code to a fixed, ordered, read-only set of the alarm type codes
 * that the setting is saved under. The lookup is a linear scan of the constants.
 */
package com.zw.app.domain.alarm;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * 报警设置类型与其设置的报警类型(pos)的对应关系
 */
public enum AlarmSetTypeAndAlarmTypeMappingRelationEnum {
    /** 终端: 超速(param1最高速度, param2持续时间), 同时设置超速预警 */
    SPEEDING("1", "1", "13"),
    /** 终端: 疲劳驾驶(param1连续驾驶时间, param2最小休息时间), 同时设置疲劳驾驶预警 */
    FATIGUE_DRIVING("2", "2", "14"),
    /** 终端: 当天累计驾驶超时 */
    DAY_DRIVING_TIMEOUT("18", "18"),
    /** 另存14411的推送方式 */
    SETTING_67("67", "6701", "6702"),
    /** 平台: 另存147的推送方式 */
    PLATFORM_75("75", "75"),
    /** 平台: 另存7702、7703的推送方式 */
    PLATFORM_77("77", "7701"),
    /** 平台: 另存218的参数, 各报警类型取参数见AlarmTemplateParamStrategy */
    PLATFORM_82("82", "8201", "8202");

    private final String alarmSettingType;

    /**
     * LinkedHashSet keeps the constructor's argument order, so SPEEDING iterates "1" then "13".
     * The set is wrapped unmodifiable because every caller gets this same instance.
     */
    private final Set<String> alarmTypes;

    AlarmSetTypeAndAlarmTypeMappingRelationEnum(String alarmSettingType, String... alarmTypes) {
        this.alarmSettingType = alarmSettingType;
        this.alarmTypes = Collections.unmodifiableSet(new LinkedHashSet<>(Arrays.asList(alarmTypes)));
    }

    /**
     * 设置类型对应的报警类型; 未知设置类型为空集合
     */
    public static Set<String> getAlarmTypeSetByAlarmSettingType(String alarmSettingType) {
        for (AlarmSetTypeAndAlarmTypeMappingRelationEnum value : values()) {
            // The constant's code is the receiver of equals, so a null argument matches nothing
            // and falls through to the empty set.
            if (value.alarmSettingType.equals(alarmSettingType)) {
                return value.alarmTypes;
            }
        }
        // The empty set is also immutable, so callers must copy it before adding.
        return Collections.emptySet();
    }
}
