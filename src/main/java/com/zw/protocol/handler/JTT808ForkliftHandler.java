/*
 * On a general-protocol message with ID 0x0c01, builds a 0x9208 attachment-upload command that
 * points the device at the configured file host and port. The alarm's details are stored in
 * AdasSubscribeTable under the alarm id, and then the command is sent through WebSubscribeManager.
 * Messages of any other type or ID are ignored.
 */
package com.zw.protocol.handler;

import com.alibaba.fastjson.JSONObject;
import com.zw.adas.domain.riskManagement.AdasRiskEventInfo;
import com.zw.adas.domain.riskManagement.AlarmSign;
import com.zw.adas.domain.riskManagement.TADASMediaMessages;
import com.zw.adas.push.cache.AdasSubscribeTable;
import com.zw.common.utils.ConstantUtil;
import com.zw.common.utils.DeviceHelper;
import com.zw.platform.util.MsgUtil;
import com.zw.protocol.msg.Message;
import com.zw.protocol.msg.MsgDesc;
import com.zw.protocol.msg.t808.T808Message;
import com.zw.protocol.netty.client.manager.WebSubscribeManager;

import java.util.Objects;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * 叉车报警: 收到0x0c01消息后向设备下发0x9208附件上传指令
 */
@Component
public class JTT808ForkliftHandler implements ZwMessageHandler{
    // ftp服务器地址
    @Value("${file.host}")
    private String fileHost;
    // ftp服务器地址端口号
    @Value("${file.port}")
    private Integer filePort;

    /**
     * Shared table into which each 0x0c01 alarm is put, keyed by alarmSign's alarm id, before the
     * 0x9208 command goes out.
     */
    @Autowired
    private AdasSubscribeTable subscribeTable;

    @Override
    public void handle(Message message) {
        MsgDesc desc = message.getDesc();
        Integer messageType = desc.getMessageType();
        // Objects.equals also sends a null message type down this early return.
        if (!Objects.equals(messageType, ConstantUtil.MSG_TYPE_GENERAL_PROTOCOL)) {
            return;
        }
        Integer msgID = desc.getMsgID();
        // msgID is unboxed for this comparison, so a null ID throws NullPointerException.
        if (msgID == 0x0c01) {
            send9208(message);
        }
    }

    private void send9208(Message message){
        MsgDesc desc = message.getDesc();
        String monitorId = desc.getMonitorId();
        String deviceId = desc.getDeviceId();

        // Assumes the data is a JSONObject with msgHead and msgBody; if alarmSign is missing,
        // alarmSign.getAlarmId() below throws.
        JSONObject data = (JSONObject) message.getData();
        JSONObject msgHead = data.getJSONObject("msgHead");
        String mobile = msgHead.getString("mobile");
        String deviceType = msgHead.getString("deviceType");
        JSONObject msgBody = data.getJSONObject("msgBody");
        AlarmSign alarmSign = msgBody.getObject("alarmSign",AlarmSign.class);
        // The body key is read as "alarmNumer"; this value goes to the event info, while the
        // outgoing command's alarm number is taken from alarmSign's alarm id.
        String alarmNumber = msgBody.getString("alarmNumer");

        TADASMediaMessages body = new TADASMediaMessages();
        body.setAlarmSign(alarmSign);
        body.setAlarmNumer(alarmSign.getAlarmId());

        body.setFtpUrl(fileHost);
        body.setTcpPort(filePort);
        // Only the TCP port comes from configuration (file.port); the UDP port is always 0.
        body.setUdpPort(0);

        AdasRiskEventInfo eventInfo = new AdasRiskEventInfo();
        eventInfo.setVehicleId(monitorId);
        eventInfo.setMobile(mobile);
        eventInfo.setDeviceType(deviceType);
        eventInfo.setAlarmId(alarmNumber);
        eventInfo.setDeviceId(deviceId);
        /** 订阅信息存起来 */
        subscribeTable.put(alarmSign.getAlarmId(), eventInfo);
        /** 向设备下发指令9208 */
        int msgSN = DeviceHelper.serialNumber(monitorId);
        // The serial number comes from DeviceHelper for this monitor and is wrapped into the 808
        // message sent to the device's mobile number.
        T808Message msg = MsgUtil
                .get808Message(mobile, 0x9208, msgSN, body);
        WebSubscribeManager.getInstance().sendMsgToAll(msg,0x9208,deviceId);
    }
}
