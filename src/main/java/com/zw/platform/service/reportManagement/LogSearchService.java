package com.zw.platform.service.reportManagement;

import com.zw.platform.domain.reportManagement.form.LogSearchForm;

/**
 * Writes the operation log.
 */
public interface LogSearchService {

    /**
     * Logs an operation of the signed-in user that concerns no single monitor.
     */
    void addLog(String ipAddress, String message, String logSource, String module, String monitoringOperation);

    /**
     * Logs an operation of the signed-in user on one monitor.
     */
    void addLog(String ipAddress, String message, String logSource, String module, String brand, String plateColor);

    /**
     * Writes the form as given; no user or time is filled in.
     */
    void addLogBean(LogSearchForm form);
}
