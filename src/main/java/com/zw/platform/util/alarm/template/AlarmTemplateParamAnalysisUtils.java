/*
 * Turns an alarm parameter template into a map from alarm type code to a JSON string of that
 * code's parameters, and every value carries a pushType field. getParamSaveRedisContent runs the
 * category helpers in a fixed order and merges each result with putAll, so when two categories
 * produce the same code, the later one wins. Dispatch and forklift types are written last with
 * fixed push types 2 and 1, which overrides anything the template set for those codes. A null list
 * in any category contributes nothing.
 */
package com.zw.platform.util.alarm.template;

import com.alibaba.fastjson.JSONObject;
import com.zw.app.domain.alarm.AlarmSetTypeAndAlarmTypeMappingRelationEnum;
import com.zw.app.domain.alarm.AlarmTypePosEnum;
import com.zw.platform.domain.vas.alram.AlarmParameterSettingDTO;
import com.zw.platform.domain.vas.alram.IoAlarmSettingDTO;
import com.zw.platform.domain.vas.alram.template.AlarmParameterItemDO;
import com.zw.platform.util.common.AlarmTypeUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;

/**
 * @description: 报警参数模板解析工具类
 */
public class AlarmTemplateParamAnalysisUtils {

    /**
     * Key under which the push type is added to every JSON value this class produces.
     */
    private static final String PUSH_TYPE_KEY = "pushType";

    /**
     * 根据参数模板生成redis的参数缓存集合
     */
    public static Map<String, String> getParamSaveRedisContent(AlarmParameterItemDO alarmParameterSetting) {
        // 返回的hashmap组合数据
        Map<String, String> alarmTypeParam = new HashMap<>();
        // 1.解析终端报警和高精度报警,一对多字段
        alarmTypeParam.putAll(analysisAlarmSetting(alarmParameterSetting.getTerminalAlarmList()));
        // Order of these putAll calls decides which category wins when two of them produce the
        // same alarm code.
        alarmTypeParam.putAll(analysisAlarmSetting(alarmParameterSetting.getF3highPrecisionAlarmList()));
        // 2.F3传感器报警设置
        alarmTypeParam.putAll(analysisAlarmSetting(alarmParameterSetting.getF3sensorAlarmList()));
        // 3.平台报警,一对一/多
        alarmTypeParam.putAll(analysisPlatformAlarmSetting(alarmParameterSetting.getPlatformAlarmList()));
        // 4.1 IO报警
        alarmTypeParam.putAll(analysisIOAlarmSetting(alarmParameterSetting.getDeviceIoAlarmList()));
        // Both IO collection lists go through the same one-to-one keying as the device IO list.
        alarmTypeParam.putAll(analysisIOAlarmSetting(alarmParameterSetting.getIoCollectionOneAlarmList()));
        alarmTypeParam.putAll(analysisIOAlarmSetting(alarmParameterSetting.getIoCollectionTwoAlarmList()));
        // 5.1 zym报警
        alarmTypeParam.putAll(analysisAlarmSetting(alarmParameterSetting.getZymList()));
        // 5.2 F3超长待机
        alarmTypeParam.putAll(analysisAlarmSetting(alarmParameterSetting.getF3ExtraLongStandbyList()));
        // 6.视频相关报警,一对多
        alarmTypeParam.putAll(analysisVideoAlarmSetting(alarmParameterSetting.getVideoAlarmList()));
        // 7.调度、叉车报警: 仅保存推送方式字段
        for (Integer dispatchAlarmType : AlarmTypeUtil.DISPATCH_ALARM_TYPE_LIST) {
            // Each dispatch alarm type always gets the JSON {"pushType":2}, whatever the template
            // says.
            alarmTypeParam.put(String.valueOf(dispatchAlarmType), getDefaultParamStr(2));
        }
        for (Integer forkliftAlarmType : AlarmTypeUtil.FORKLIFT_ALARM_POS_LIST) {
            // Each forklift alarm type gets {"pushType":1}, and this loop runs after all
            // template-driven entries.
            alarmTypeParam.put(String.valueOf(forkliftAlarmType), getDefaultParamStr(1));
        }

        return alarmTypeParam;
    }

    /**
     * One setting type can expand, through the mapping enum, to several alarm codes, and each of
     * those codes gets the same serialized JSON; a later list entry overwrites an earlier one on
     * any shared code.
     */
    private static Map<String, String> analysisAlarmSetting(List<AlarmParameterSettingDTO> alarmParameters) {
        Map<String, String> redisHashMap = new HashMap<>();
        Optional.ofNullable(alarmParameters).orElse(new ArrayList<>()).forEach(data -> {
            Integer pushType = data.getAlarmPush();
            String alarmType = data.getAlarmSettingType();

            // 获取设置类型对应的所有报警类型
            Set<String> alarmTypeSet = AlarmSetTypeAndAlarmTypeMappingRelationEnum.getAlarmTypeSetByAlarmSettingType(alarmType);

            // 将pushType也保存到对应的参数json里
            JSONObject paramValues = Optional.ofNullable(data.getParameterValue()).orElse(new JSONObject());
            paramValues.put(PUSH_TYPE_KEY, pushType);

            // The JSON is serialized again for each code, and every code in the set gets identical
            // text that already includes pushType.
            alarmTypeSet.forEach(pos -> redisHashMap.put(pos, paramValues.toJSONString()));

            // 设置类型为67时, 额外保存14411的推送方式
            if ("67".equals(alarmType)) {
                // Setting type 67 also stores code 14411 with only the push type and no other
                // parameters.
                redisHashMap.put("14411", getDefaultParamStr(pushType));
            }
        });
        return redisHashMap;
    }

    /**
     * IO settings are one-to-one: the setting type itself is the map key, and a duplicate type
     * keeps the last entry in the list.
     */
    private static Map<String, String> analysisIOAlarmSetting(List<IoAlarmSettingDTO> ioAlarmParameters) {
        Map<String, String> redisHashMap = new HashMap<>();
        Optional.ofNullable(ioAlarmParameters).orElse(new ArrayList<>()).forEach(data -> {
            Integer pushType = data.getAlarmPush();
            String alarmType = data.getAlarmSettingType();
            // 将pushType也保存到对应的参数json里
            JSONObject paramValues = Optional.ofNullable(data.getParameterValue()).orElse(new JSONObject());
            paramValues.put(PUSH_TYPE_KEY, pushType);

            redisHashMap.put(alarmType, paramValues.toJSONString());
        });
        return redisHashMap;
    }

    /**
     * 一对多字段
     */
    private static Map<String, String> analysisVideoAlarmSetting(List<AlarmParameterSettingDTO> videoAlarmParameters) {
        // Setting types 125, 126 and 130 expand through their AlarmTypePosEnum position lists, 127
        // expands through two lists, and any other type is treated as a single numeric alarm code.
        Map<String, String> redisHashMap = new HashMap<>();
        Optional.ofNullable(videoAlarmParameters).orElse(new ArrayList<>()).forEach(param -> {
            String pos = param.getAlarmSettingType();
            JSONObject paramValue = Optional.ofNullable(param.getParameterValue()).orElse(new JSONObject());
            paramValue.put(PUSH_TYPE_KEY, param.getAlarmPush());

            List<Integer> posArray = new ArrayList<>();
            switch (pos) {
                // 一对多: 参数保存到多个字段的, 返回其pos
                case "125":
                    posArray.addAll(AlarmTypePosEnum.POS_125.getPos());
                    break;
                case "126":
                    posArray.addAll(AlarmTypePosEnum.POS_126.getPos());
                    break;
                case "127":
                    posArray.addAll(AlarmTypePosEnum.POS_1271.getPos());
                    posArray.addAll(AlarmTypePosEnum.POS_1272.getPos());
                    break;
                case "130":
                    posArray.addAll(AlarmTypePosEnum.POS_130.getPos());
                    break;
                // 其他都是一对一, 直接将pos转为报警类型
                default:
                    // A setting type that is not numeric throws NumberFormatException here, and
                    // that exception propagates out of getParamSaveRedisContent.
                    posArray.add(Integer.parseInt(pos));
                    break;
            }
            // Example: a "127" entry writes its JSON under every code in POS_1271 and POS_1272.
            posArray.forEach(alarmType -> redisHashMap.put(alarmType.toString(), paramValue.toJSONString()));
        });
        return redisHashMap;
    }

    private static Map<String, String> analysisPlatformAlarmSetting(List<AlarmParameterSettingDTO> platformAlarmParameters) {
        Map<String, String> redisHashMap = new HashMap<>();
        if (CollectionUtils.isEmpty(platformAlarmParameters)) {
            return redisHashMap;
        }
        // 按设置类型去重, 相同类型取后一个
        Map<String, AlarmParameterSettingDTO> alarmTypeParamMap = platformAlarmParameters.stream()
                .collect(Collectors.toMap(AlarmParameterSettingDTO::getAlarmSettingType, Function.identity(),
                        (key1, key2) -> key2));
        // The toMap above keeps the later entry for each setting type, so if two "75" entries
        // arrive, only the second one's push type is used here.
        alarmTypeParamMap.forEach((alarmType, paramEntity) -> {
            Integer alarmPush = paramEntity.getAlarmPush();
            // 1. 处理特殊字段
            if ("77".equals(alarmType)) {
                // Setting type 77 also writes entries for 7702 and 7703 that hold only the push
                // type.
                redisHashMap.put("7702", getDefaultParamStr(alarmPush));
                redisHashMap.put("7703", getDefaultParamStr(alarmPush));
            }
            if ("75".equals(alarmType)) {
                // Setting type 75 also writes code 147 with only the push type.
                redisHashMap.put("147", getDefaultParamStr(alarmPush));
            }
            if ("82".equals(alarmType)) {
                // For 82, the strategy is given the setting type "82" as its key, whereas the loop
                // below passes each mapped alarm code.
                redisHashMap.put("218",
                        AlarmTemplateParamStrategy.getParamEntity(alarmType, paramEntity).toJSONString());
            }
            // 2. 正常处理
            Set<String> alarmTypeSet = AlarmSetTypeAndAlarmTypeMappingRelationEnum.getAlarmTypeSetByAlarmSettingType(alarmType);
            for (String pos : alarmTypeSet) {
                // Unlike the other helpers, platform parameters are built per code by
                // AlarmTemplateParamStrategy rather than copied from the DTO's JSON.
                redisHashMap.put(pos, AlarmTemplateParamStrategy.getParamEntity(pos, paramEntity).toJSONString());
            }
        });
        return redisHashMap;
    }

    /**
     * Builds {"pushType":n}; fastjson leaves out null values by default, so a null push type
     * yields "{}".
     */
    private static String getDefaultParamStr(Integer pushType) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put(PUSH_TYPE_KEY, pushType);
        return jsonObject.toJSONString();
    }
}
