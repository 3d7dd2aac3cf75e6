package com.zw.platform.domain.vas.alram.template;

import lombok.Data;

/**
 * An alarm parameter template; paramValue is its settings as AlarmParameterItemDO JSON.
 */
@Data
public class AlarmParamTemplateDO {

    private String id;

    /**
     * Parsed as AlarmParameterItemDO JSON, so changes to that shape affect stored templates.
     */
    private String paramValue;
}
