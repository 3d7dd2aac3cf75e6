package com.zw.platform.domain.vas.alram.template;

import lombok.Data;

/**
 * A monitor's use of an alarm parameter template.
 */
@Data
public class TemplateMonitorDO {

    /**
     * Ties one monitor to one template, by their ids.
     */
    private String templateId;

    private String monitorId;
}
