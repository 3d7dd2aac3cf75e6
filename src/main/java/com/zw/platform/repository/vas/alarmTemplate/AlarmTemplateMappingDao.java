package com.zw.platform.repository.vas.alarmTemplate;

import com.zw.platform.domain.vas.alram.template.TemplateMonitorDO;

import java.util.Collection;
import java.util.List;

/**
 * Which alarm parameter templates the monitors use.
 */
public interface AlarmTemplateMappingDao {

    List<TemplateMonitorDO> listMonitorTemplateInfo(Collection<String> monitorIds);
}
