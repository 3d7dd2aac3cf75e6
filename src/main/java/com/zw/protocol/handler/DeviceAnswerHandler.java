/*
 * Takes device answers off the message stream and reports each one to whatever waits for it. Only
 * general-protocol messages with id 0x0001 or 0x0900 pass. From the body it reads the answered
 * serial number (msgSNACK) and the result, then hands both to the reply waiter keyed by mobile and
 * to the send-status service keyed by monitor. A 0x0001 answer also goes to the photo sender and
 * to the unbind answer cache.
 */
package com.zw.protocol.handler;

import com.alibaba.fastjson.JSONObject;
import com.zw.common.utils.ConstantUtil;
import com.zw.forklift.cache.CurrencyAnswerReplyWaiter;
import com.zw.forklift_1.common.F343PhotoSender;
import com.zw.forklift_1.common.ForkliftUnbindDriverMsgCurrencyAnswerCache;
import com.zw.platform.push.controller.SubscibeInfo;
import com.zw.platform.push.controller.SubscibeInfoCache;
import com.zw.platform.service.core.F3SendStatusProcessService;
import com.zw.protocol.msg.Message;
import com.zw.protocol.msg.MsgDesc;

import java.util.Objects;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Hands the devices' answers (0x0001, 0x0900: msgSNACK, result) to their waiters: the fingerprint packs' waiter and
 * the directives' status; for 0x0001 also the next photo part (subscription type 3) and the work-area unbind answers.
 */
@Component
public class DeviceAnswerHandler implements ZwMessageHandler {

    /**
     * Field-injected by Spring.
     */
    @Autowired
    private F3SendStatusProcessService sendStatusProcessService;

    @Override
    public void handle(Message message) {
        MsgDesc desc = message.getDesc();
        Integer msgId = desc.getMsgID();
        // && binds tighter than ||, so this returns when the type is not the general protocol, or
        // when the id is neither 0x0001 nor 0x0900.
        if (!Objects.equals(desc.getMessageType(), ConstantUtil.MSG_TYPE_GENERAL_PROTOCOL)
            || !Objects.equals(msgId, 0x0001) && !Objects.equals(msgId, 0x0900)) {
            return;
        }
        // Data read from JSON arrive as a JSONObject.
        JSONObject data = (JSONObject) message.getData();
        JSONObject body = data.getJSONObject("msgBody");
        Integer msgSN = body == null ? null : body.getInteger("msgSNACK");
        // Without a serial number there is nothing to match an answer against, so the message is
        // dropped.
        if (msgSN == null) {
            return;
        }
        // getIntValue yields 0 when result is absent.
        int result = body.getIntValue("result");
        JSONObject head = data.getJSONObject("msgHead");
        String mobile = head == null ? null : head.getString("mobile");
        // Only the mobile-keyed waiter needs the head; without a head the other waiters still get
        // the answer.
        if (mobile != null) {
            CurrencyAnswerReplyWaiter.replyReceived(mobile, msgSN, result);
        }
        sendStatusProcessService.answerReceived(desc.getMonitorId(), msgSN, result);
        if (Objects.equals(msgId, 0x0001)) {
            // A subscription is found by device id and serial number; only type 3 triggers sending
            // the next photo part.
            SubscibeInfo subscibeInfo = SubscibeInfoCache.getInstance().getTable(desc.getDeviceId(), msgSN);
            if (subscibeInfo != null && Objects.equals(subscibeInfo.getType(), 3)) {
                F343PhotoSender.sendNext(desc.getMonitorId(), desc.getDeviceId(), msgSN);
            }
            // Called for every 0x0001 answer, whether or not a subscription matched.
            ForkliftUnbindDriverMsgCurrencyAnswerCache.answerReceived(desc.getMonitorId(), msgSN, result);
        }
    }
}
