package com.zw.forklift.repository;

/**
 * Drivers bound to forklifts with their fingerprints (zw_m_forklift_driver_monitor).
 */
public interface ForkliftDriverMonitorDao {

    /**
     * Records the result of sending the binding's fingerprint: 0 the device took every pack, else failed.
     */
    void updateSendResult(String boundId, int sendResult);
}
