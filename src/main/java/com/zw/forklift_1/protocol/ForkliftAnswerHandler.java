package com.zw.forklift_1.protocol;

import com.alibaba.fastjson.JSONObject;
import com.zw.common.utils.ConstantUtil;
import com.zw.forklift_1.common.F343PhotoSender;
import com.zw.forklift_1.common.ForkliftUnbindDriverMsgCurrencyAnswerCache;
import com.zw.platform.push.controller.SubscibeInfo;
import com.zw.platform.push.controller.SubscibeInfoCache;
import com.zw.protocol.handler.ZwMessageHandler;
import com.zw.protocol.msg.Message;
import com.zw.protocol.msg.MsgDesc;

import java.util.Objects;

import org.springframework.stereotype.Component;

/**
 * Hands the forklift devices' general answers (0x0001: msgSNACK, result) to their waiters: the next photo part goes
 * out after the answer to a part (subscription type 3), and the work-area unbind answers reach their cache.
 */
@Component
public class ForkliftAnswerHandler implements ZwMessageHandler {

    @Override
    public void handle(Message message) {
        MsgDesc desc = message.getDesc();
        if (!Objects.equals(desc.getMessageType(), ConstantUtil.MSG_TYPE_GENERAL_PROTOCOL)
            || !Objects.equals(desc.getMsgID(), 0x0001)) {
            return;
        }
        JSONObject body = ((JSONObject) message.getData()).getJSONObject("msgBody");
        Integer msgSN = body == null ? null : body.getInteger("msgSNACK");
        if (msgSN == null) {
            return;
        }
        SubscibeInfo subscibeInfo = SubscibeInfoCache.getInstance().getTable(desc.getDeviceId(), msgSN);
        if (subscibeInfo != null && Objects.equals(subscibeInfo.getType(), 3)) {
            F343PhotoSender.sendNext(desc.getMonitorId(), desc.getDeviceId(), msgSN);
        }
        ForkliftUnbindDriverMsgCurrencyAnswerCache.answerReceived(desc.getMonitorId(), msgSN, body.getIntValue("result"));
    }
}
