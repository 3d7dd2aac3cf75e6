/*
 * Each addAckListener schedules a 60-second timeout on one Netty wheel timer. When the timeout
 * fires, it logs the event and sets the binding's send result to 1, meaning failed.
 */
package com.zw.forklift.common;

import com.zw.forklift.repository.ForkliftDriverMonitorDao;

import java.util.concurrent.TimeUnit;

import javax.annotation.PreDestroy;

import io.netty.util.HashedWheelTimer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Waits for the devices' fingerprint download results: one not uploaded within 60 s counts as failed.
 */
@Component
public class ForkliftLoadAckWheelTimer {
    private static final Logger logger = LoggerFactory.getLogger(ForkliftLoadAckWheelTimer.class);

    /**
     * One worker thread runs every timeout. It starts on the first newTimeout, and its ticks make
     * firing times approximate.
     */
    private final HashedWheelTimer timer = new HashedWheelTimer();

    @Autowired
    private ForkliftDriverMonitorDao driverMonitorDao;

    public void addAckListener(String boundId, String driverId, String monitorId) {
        timer.newTimeout(timeout -> {
            logger.info("驾驶员{}在{}的指纹下载结果未上传, 判定为下载失败", driverId, monitorId);
            driverMonitorDao.updateSendResult(boundId, 1);
        }, 60, TimeUnit.SECONDS);
    }

    @PreDestroy
    public void stop() {
        // Stopping cancels the pending timeouts, so none runs after shutdown.
        timer.stop();
    }
}
