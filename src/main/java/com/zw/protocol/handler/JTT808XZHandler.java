/*
 * Loaded only when protocol.xizang.enable is true. On a successful device reply to 0x8103, it
 * checks whether the monitor has 809 forwarding configs for either Xizang protocol, then pulls
 * speeding and fatigue settings from the monitor's alarm templates and the plate number and plate
 * color from the vehicle record. For each config it sends up to two 0x1600 messages, with data
 * types 0x1603 and 0x1604, over the 809 channel. Each step returns silently when it finds nothing,
 * so no partial message is sent.
 */
package com.zw.protocol.handler;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zw.common.utils.ConstantUtil;
import com.zw.config.condition.ConditionalOnProperty;
import com.zw.platform.basic.repository.NewVehicleDao;
import com.zw.platform.domain.basicinfo.VehicleInfo;
import com.zw.platform.domain.connectionparamsset_809.T809ForwardConfig;
import com.zw.platform.domain.enmu.Jtt809Protocol;
import com.zw.platform.domain.netty.ServerParamList;
import com.zw.platform.domain.vas.alram.AlarmParameterSettingDTO;
import com.zw.platform.domain.vas.alram.template.AlarmParamTemplateDO;
import com.zw.platform.domain.vas.alram.template.AlarmParameterItemDO;
import com.zw.platform.domain.vas.alram.template.TemplateMonitorDO;
import com.zw.platform.repository.modules.ConnectionParamsConfigDao;
import com.zw.platform.repository.vas.alarmTemplate.AlarmTemplateDao;
import com.zw.platform.repository.vas.alarmTemplate.AlarmTemplateMappingDao;
import com.zw.platform.util.MsgUtil;
import com.zw.protocol.msg.Message;
import com.zw.protocol.msg.MsgDesc;
import com.zw.protocol.msg.t809.T809Message;
import com.zw.protocol.msg.t809.body.MainVehicleInfo;
import com.zw.protocol.netty.client.manager.WebSubscribeManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.Nullable;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.tuple.Pair;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 进行西藏规范下, 各类参数按照部标规范下发给西藏平台
 */
@Component
@ConditionalOnProperty(value = "protocol.xizang.enable", havingValue = "true")
public class JTT808XZHandler implements ZwMessageHandler {
    /**
     * Used only when the forwarding-config query fails.
     */
    private static final Logger logger = LoggerFactory.getLogger(JTT808XZHandler.class);

    @Autowired
    private ConnectionParamsConfigDao paramsConfigDao;
    @Autowired
    private AlarmTemplateMappingDao mappingDao;
    @Autowired
    private AlarmTemplateDao templateDao;
    @Autowired
    private NewVehicleDao vehicleDao;
    @Autowired
    private ServerParamList serverParamList;

    @Override
    public void handle(Message message) {
        MsgDesc desc = message.getDesc();
        Integer messageType = desc.getMessageType();
        if (!Objects.equals(messageType, ConstantUtil.MSG_TYPE_GENERAL_PROTOCOL)) {
            return;
        }
        Integer msgID = desc.getMsgID();
        if (msgID == 0x0001) { // 设备应答
            deviceAck(message);
        }
    }

    private void deviceAck(Message message) {
        String monitorId = message.getDesc().getMonitorId();
        JSONObject json = (JSONObject) message.getData();
        JSONObject body = json.getJSONObject("msgBody");
        // getIntValue returns 0 for a missing key, so a missing result reads as success, while a
        // missing answerIDACK reads as 0 and is ignored.
        int answerIDACK = body.getIntValue("answerIDACK"); // 1. 应答对应的平台消息ID
        int status = body.getIntValue("result"); // 2. 应答结果
        if (answerIDACK != 0x8103 || status != 0) {
            // 仅处理0x8103且结果为成功的应答
            return;
        }

        List<T809ForwardConfig> configs;
        Set<String> monitorIds = Collections.singleton(monitorId);
        try {
            // 3. 查询参数
            configs = paramsConfigDao.getByMonitorIdAndProtocol(monitorIds, Arrays.asList(Jtt809Protocol.XI_ZANG.getId(), Jtt809Protocol.XI_ZANG_2019.getId()));
        } catch (Exception e) {
            // A query failure is logged and treated the same as having no 809 forwarding configuration.
            logger.error("查询监控对象的809转发配置失败, 监控对象id: {}", monitorId, e);
            configs = Collections.emptyList();
        }
        // No Xizang forwarding config means this monitor's parameters are not forwarded.
        if (CollectionUtils.isEmpty(configs)) {
            return;
        }

        // 4. 提取配置中的需要发送给西藏的参数
        Pair<JSONObject, JSONObject> pair = extractParams(monitorId);
        // Null covers both a monitor with no template and templates that did not yield three
        // matching settings.
        if (pair == null) {
            // 找不到参数, 不转发
            return;
        }

        // 5. 查询车辆信息
        List<VehicleInfo> vehicleInfos = vehicleDao.getVehicleByIds(monitorIds);
        if (CollectionUtils.isEmpty(vehicleInfos)) {
            return;
        }
        // monitorIds holds one id, so only the first vehicle record is used.
        String brand = vehicleInfos.get(0).getBrand();
        Integer plateColor = vehicleInfos.get(0).getPlateColor();

        for (T809ForwardConfig config : configs) {
            // 6. 补充车牌号，车辆颜色
            config.setBrand(brand);
            config.setVehicleColor(plateColor);
            // 7. 发送超速参数和疲劳驾驶参数
            sendMsg(config, pair.getLeft(), 0x1603);
            // A module can still be null here; for example, three templates that each contain only
            // type "1" bring count to 0 with no fatigue module, so only the 0x1603 message is
            // sent.
            sendMsg(config, pair.getRight(), 0x1604);
        }
    }

    /**
     * 从车辆关联的参数模板中提取下发给西藏的参数
     *
     * @param monitorId 车辆id
     * @return left:超速参数; right:疲劳驾驶参数; 找不到则为null
     */
    @Nullable
    private Pair<JSONObject, JSONObject> extractParams(String monitorId) {
        List<TemplateMonitorDO> templateList = mappingDao.listMonitorTemplateInfo(Collections.singletonList(monitorId));
        if (CollectionUtils.isEmpty(templateList)) {
            return null;
        }
        // 1. 提取模板id
        Set<String> idList = templateList.stream().map(TemplateMonitorDO::getTemplateId).collect(Collectors.toSet());
        // 2. 查询所有模板的参数配置
        List<AlarmParamTemplateDO> templateInfoList = templateDao.listTemplateInfoById(idList);
        // 用于标记多个模板下的参数均已找完, 快速退出
        int count = 3;
        // Modules and count are shared across templates, so settings found in different templates
        // are sent together.
        JSONObject speedingModule = null;
        JSONObject fatigueModule = null;
        // 3. 遍历, 只要找到相应的参数值就停止
        for (AlarmParamTemplateDO templateInfo : templateInfoList) {
            String paramValue = templateInfo.getParamValue();
            // Assumes each template's JSON parses and contains a terminal alarm list; otherwise
            // the loop below throws NullPointerException.
            AlarmParameterItemDO alarmSetting = JSON.parseObject(paramValue, AlarmParameterItemDO.class);
            List<AlarmParameterSettingDTO> terminalAlarmList = alarmSetting.getTerminalAlarmList();

            // 遍历找到超时驾驶和超速
            for (AlarmParameterSettingDTO settingDTO : terminalAlarmList) {
                JSONObject parameterValue = settingDTO.getParameterValue();
                if (parameterValue == null) {
                    continue;
                }
                switch (settingDTO.getAlarmSettingType()) {
                    case "1":
                        speedingModule = initModule(speedingModule);
                        // For speeding, param1 is the maximum speed and param2 the duration; a
                        // later match overwrites these values because the module is reused.
                        speedingModule.put("maxSpeed", parameterValue.getInteger("param1"));
                        speedingModule.put("duration", parameterValue.getInteger("param2"));
                        count--;
                        break;
                    case "2":
                        fatigueModule = initModule(fatigueModule);
                        fatigueModule.put("maxSpeed", parameterValue.getInteger("param1"));
                        fatigueModule.put("minRest", parameterValue.getInteger("param2"));
                        count--;
                        break;
                    case "18":
                        fatigueModule = initModule(fatigueModule);
                        // Type 18 adds its duration to the same fatigue module that type 2 fills.
                        fatigueModule.put("duration", parameterValue.getInteger("param1"));
                        count--;
                        break;
                    default:
                        break;
                }
                // Checked after every entry, so the search stops at the third match, even partway
                // through a template.
                if (count == 0) {
                    return Pair.of(speedingModule, fatigueModule);
                }
            }
        }
        return null;
    }

    /**
     * Creates a module only on first use and stamps it with the current Unix time in seconds;
     * later calls return the same object, so the first timestamp stays.
     */
    private JSONObject initModule(JSONObject module) {
        if (module != null) {
            return module;
        }
        module = new JSONObject();
        module.put("setTime", System.currentTimeMillis() / 1000);
        return module;
    }

    private void sendMsg(T809ForwardConfig config, JSONObject module, int dataType) {
        if (module == null) {
            return;
        }
        MainVehicleInfo mainVehicleInfo = new MainVehicleInfo();
        mainVehicleInfo.setVehicleNo(config.getBrand());
        mainVehicleInfo.setVehicleColor(config.getVehicleColor());
        mainVehicleInfo.setDataType(dataType);
        mainVehicleInfo.setData(module);
        // The length is the byte count of the JSON text in the T808_STRING_CODE encoding, not its
        // character count.
        mainVehicleInfo.setDataLength(module.toString().getBytes(ConstantUtil.T808_STRING_CODE).length);
        T809Message t809msg = MsgUtil.getT809Message(0x1600, config.getPlantFormIp(),
                config.getPlatFormCenterId(), mainVehicleInfo);
        // The 809 wrapper is addressed to the config's platform IP and center id, and its
        // descriptor carries the config's platform id.
        Message message = MsgUtil.getMsg(0x1600, t809msg)
                .assembleDesc809(config.getPlantFormId());
        // The message goes out on the channel registered under the 809 server id.
        WebSubscribeManager.getInstance().getChannel(serverParamList.getServerId809()).writeAndFlush(message);
    }
}
