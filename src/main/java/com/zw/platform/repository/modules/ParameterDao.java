package com.zw.platform.repository.modules;

import com.zw.platform.domain.systems.Directive;

/**
 * The commands (directives) sent to monitors' devices and their status.
 */
public interface ParameterDao {

    /**
     * The monitor's last directive of the type (and name, when given).
     */
    Directive findLastParameterByType(String monitorId, String parameterName, String parameterType);

    void addParameter(Directive directive);

    /**
     * Returns the rows changed; 0 means there is no directive of that id, and SendHelper then adds
     * it.
     */
    int updateParameter(Directive directive);

    /**
     * status is a DirectiveStatusEnum number.
     */
    void updateStatus(String id, int status);
}
