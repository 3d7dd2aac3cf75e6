package com.zw.platform.repository.vas;

import com.zw.platform.domain.vas.alram.AlarmType;

import java.util.List;

/**
 * Alarm types (zw_m_alarm_type).
 */
public interface AlarmTypeDao {

    /** All alarm types in pos order. */
    List<AlarmType> listAll();
}
