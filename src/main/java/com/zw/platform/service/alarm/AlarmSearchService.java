/*
 * Gives alarm search the full alarm type list by passing straight through to AlarmTypeDao, which
 * returns them in pos order.
 */
package com.zw.platform.service.alarm;

import com.zw.platform.domain.vas.alram.AlarmType;
import com.zw.platform.repository.vas.AlarmTypeDao;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Alarm search.
 */
@Service
public class AlarmSearchService {
    @Autowired
    private AlarmTypeDao alarmTypeDao;

    public List<AlarmType> getAlarmType() {
        return alarmTypeDao.listAll();
    }
}
