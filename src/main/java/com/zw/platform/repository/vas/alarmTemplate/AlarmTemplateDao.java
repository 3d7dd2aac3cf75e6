/*
 * Loads the alarm parameter templates of several ids in one call.
 */
package com.zw.platform.repository.vas.alarmTemplate;

import com.zw.platform.domain.vas.alram.template.AlarmParamTemplateDO;

import java.util.Collection;
import java.util.List;

/**
 * Alarm parameter templates.
 */
public interface AlarmTemplateDao {

    List<AlarmParamTemplateDO> listTemplateInfoById(Collection<String> ids);
}
