package com.zw.platform.service.core;

import com.zw.platform.domain.core.SendParam;
import com.zw.platform.repository.modules.ParameterDao;
import com.zw.platform.util.common.DirectiveStatusEnum;

import java.util.concurrent.TimeUnit;

import com.github.benmanes.caffeine.cache.Cache;
import com.github.benmanes.caffeine.cache.Caffeine;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Sets the status of the directives sent through the communication server when the devices answer them.
 */
@Service
public class F3SendStatusProcessService {

    /**
     * Keyed by vehicleId_msgSNACK, e.g. v1_17. An answer more than 10 minutes after the send finds
     * nothing and changes no status.
     */
    private final Cache<String, SendParam> sent = Caffeine.newBuilder().expireAfterWrite(10, TimeUnit.MINUTES).build();

    @Autowired
    private ParameterDao parameterDao;

    /**
     * Awaits the device's answer to the sent command (kept 10 minutes).
     *
     * @param type the kind of command (7: forklift data); every kind is settled alike
     */
    public void updateSendParam(SendParam sendParam, int type) {
        sent.put(sendParam.getVehicleId() + "_" + sendParam.getMsgSNACK(), sendParam);
    }

    /**
     * The device answered the monitor's command of this serial number: result 0 makes the directive effected,
     * 3 unsupported, any other not effected.
     */
    public void answerReceived(String monitorId, int msgSN, int result) {
        // Removed, not only read, so a repeated answer to the same serial settles the directive
        // once; the map's remove is atomic.
        SendParam sendParam = sent.asMap().remove(monitorId + "_" + msgSN);
        if (sendParam == null) {
            return;
        }
        // e.g. result 1 and result 2 both give not effected.
        DirectiveStatusEnum status = result == 0 ? DirectiveStatusEnum.IS_EFFECTED
            : result == 3 ? DirectiveStatusEnum.EQUIPMENT_NOT_SUPPORTED : DirectiveStatusEnum.IS_NOT_EFFECTED;
        parameterDao.updateStatus(sendParam.getParamId(), status.getNum());
    }
}
