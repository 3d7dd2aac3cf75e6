/*
 * Builds operation log entries stamped with the current time and the signed-in user's name and
 * organization, then stores each through LogSearchDao. The two addLog overloads differ only in the
 * monitor fields they add. addLogBean stores a form the caller built.
 */
package com.zw.platform.service.reportManagement.impl;

import com.zw.common.SystemHelper;
import com.zw.platform.domain.core.UserLdap;
import com.zw.platform.domain.reportManagement.form.LogSearchForm;
import com.zw.platform.repository.reportManagement.LogSearchDao;
import com.zw.platform.service.reportManagement.LogSearchService;

import java.util.Date;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class LogSearchServiceImpl implements LogSearchService {

    @Autowired
    private LogSearchDao logSearchDao;

    @Override
    public void addLog(String ipAddress, String message, String logSource, String module,
            String monitoringOperation) {
        LogSearchForm form = currentUserLog(ipAddress, message, logSource, module);
        form.setMonitoringOperation(monitoringOperation);
        logSearchDao.addLog(form);
    }

    @Override
    public void addLog(String ipAddress, String message, String logSource, String module, String brand,
            String plateColor) {
        LogSearchForm form = currentUserLog(ipAddress, message, logSource, module);
        form.setBrand(brand);
        // Only an all-digit colour is parsed: "2" gives 2, while "blue", an empty string or null
        // give null. A digit string too long for an int makes Integer.valueOf throw.
        form.setPlateColor(StringUtils.isNumeric(plateColor) ? Integer.valueOf(plateColor) : null);
        logSearchDao.addLog(form);
    }

    @Override
    public void addLogBean(LogSearchForm form) {
        // Stored as given: no time or user is filled in here.
        logSearchDao.addLog(form);
    }

    private LogSearchForm currentUserLog(String ipAddress, String message, String logSource, String module) {
        LogSearchForm form = new LogSearchForm();
        UserLdap user = SystemHelper.getCurrentUser();
        form.setEventDate(new Date());
        form.setIpAddress(ipAddress);
        form.setMessage(message);
        form.setLogSource(logSource);
        form.setModule(module);
        // With no signed-in user the entry is still stored, only without username and group.
        if (user != null) {
            form.setUsername(user.getUsername());
            form.setGroupId(user.getOrgId());
        }
        return form;
    }
}
