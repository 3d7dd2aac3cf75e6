/*
 * Declares the app's forklift alarm reads. One method returns a filtered page of alarms. The other
 * two return the detail and the media of a single alarm, looked up by its id.
 */
package com.zw.app.service.forklift;

import com.zw.app.domain.common.AppPageResult;
import com.zw.app.domain.forklift.AppForkliftAlarmDetail;
import com.zw.app.domain.forklift.AppForkliftAlarmMedia;
import com.zw.app.entity.forklift.AppForkliftAlarmQuery;

import java.util.List;

/**
 * The app's forklift alarms: list, detail and media.
 */
public interface AppForkliftAlarmService {

    AppPageResult listForkliftAlarm(AppForkliftAlarmQuery alarmQuery);

    AppForkliftAlarmDetail getForkliftAlarmDetail(String forkliftAlarmId);

    List<AppForkliftAlarmMedia> getForkliftAlarmMedia(String alarmId);
}
