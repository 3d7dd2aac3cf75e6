package com.zw.platform.util;

import com.zw.platform.domain.systems.Directive;
import com.zw.platform.repository.modules.ParameterDao;

import java.util.Date;
import java.util.UUID;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Records the commands sent to devices as directives.
 */
@Component
public class SendHelper {

    @Autowired
    private ParameterDao parameterDao;

    /**
     * The id of the monitor's last directive of the type (and name, when given); null for none.
     */
    public String getLastSendParamID(String monitorId, String paramName, String paramType) {
        Directive directive = parameterDao.findLastParameterByType(monitorId, paramName, paramType);
        return directive == null ? null : directive.getId();
    }

    /**
     * Records a send now: updates the directive of the id, or adds it (under a new id when none is given).
     *
     * @return the directive's id
     */
    public String updateParameterStatus(String paramId, int msgSN, int status, String monitorId, String paramType,
        String paramName) {
        Directive directive = new Directive();
        // A null id gets a fresh UUID, so an added row always has one.
        directive.setId(paramId == null ? UUID.randomUUID().toString() : paramId);
        directive.setMonitorObjectId(monitorId);
        directive.setParameterName(paramName);
        directive.setParameterType(paramType);
        directive.setSwiftNumber(msgSN);
        directive.setStatus(status);
        // downTime records when the send was logged here, i.e. now.
        directive.setDownTime(new Date());
        // Tries an update first. When no row has the id (0 changed), the directive is added under
        // that same id; a null id always adds.
        if (paramId == null || parameterDao.updateParameter(directive) == 0) {
            parameterDao.addParameter(directive);
        }
        return directive.getId();
    }
}
