/*
 * Stores one operation log entry from a filled-in form.
 */
package com.zw.platform.repository.reportManagement;

import com.zw.platform.domain.reportManagement.form.LogSearchForm;

/**
 * The operation log.
 */
public interface LogSearchDao {

    void addLog(LogSearchForm form);
}
