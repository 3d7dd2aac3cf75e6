package com.zw.protocol.handler;

import com.zw.forklift.cache.CurrencyAnswerReplyWaiter;
import com.zw.platform.domain.core.SendParam;
import com.zw.platform.repository.modules.ParameterDao;
import com.zw.platform.service.core.F3SendStatusProcessService;
import com.zw.platform.util.SendHelper;
import com.zw.platform.util.common.DirectiveStatusEnum;
import com.zw.protocol.DeviceGatewaySupport;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

import static org.junit.jupiter.api.Assertions.assertEquals;

class DeviceAnswerHandlerTest extends DeviceGatewaySupport {

    /**
     * Format arguments in order: msgID, monitorId, mobile, the answered serial (msgSNACK) and the
     * result.
     */
    private static final String ANSWER = "{\"desc\":{\"messageType\":1,\"msgID\":%d,\"monitorId\":\"%s\"},\"data\":"
        + "{\"msgHead\":{\"mobile\":\"%s\"},\"msgBody\":{\"msgSNACK\":%d,\"answerIDACK\":35072,\"result\":%d}}}";

    @Autowired
    private SendHelper sendHelper;

    @Autowired
    private F3SendStatusProcessService sendStatusProcessService;

    @Autowired
    private ParameterDao parameterDao;

    @Test
    void answersReachTheFingerprintWaiterAndTheDirectiveStatus() throws Exception {
        String monitorId = "answer-" + System.nanoTime();
        // The last 11 characters of the per-run id serve as the mobile number, so each run waits
        // on its own number.
        String mobile = monitorId.substring(monitorId.length() - 11);
        // The waiter for serial 41 is registered before its answer is fed, so the answer has a
        // waiter to complete.
        CompletableFuture<Integer> reply = CurrencyAnswerReplyWaiter.waitForReply(mobile, 41);
        String paramId = sendHelper.updateParameterStatus(null, 42, DirectiveStatusEnum.ISSUED.getNum(), monitorId,
            "F3-TEST", monitorId + "F3-TEST");
        SendParam sendParam = new SendParam();
        sendParam.setVehicleId(monitorId);
        sendParam.setMsgSNACK(42);
        sendParam.setParamId(paramId);
        sendStatusProcessService.updateSendParam(sendParam, 7);

        feed(String.format(ANSWER, 0x0001, monitorId, mobile, 41, 2));
        feed(String.format(ANSWER, 0x0900, monitorId, mobile, 42, 3));

        assertEquals(2, reply.get(20, TimeUnit.SECONDS));
        awaitPrinted(line -> line.startsWith("device 0x0900"));
        // The status changes some time after the answer is forwarded. So it is re-read every 50 ms
        // while still ISSUED, for at most 10 seconds, and the last value read is asserted.
        long end = System.currentTimeMillis() + 10_000;
        Integer status;
        do {
            Thread.sleep(50);
            status = parameterDao.findLastParameterByType(monitorId, null, "F3-TEST").getStatus();
        } while (status == DirectiveStatusEnum.ISSUED.getNum() && System.currentTimeMillis() < end);
        assertEquals(DirectiveStatusEnum.EQUIPMENT_NOT_SUPPORTED.getNum(), status);
    }
}
